// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads

abstract class AdListener {
    /**
     * The SDK's AdListener also has onAdLoaded, onAdClicked and more; this stub has only this one.
     */
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
