// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads

/** Set only by tests: when fill is false, every ad load fails with a LoadAdError. */
object AdsStandIn {
    var fill = true
}
