// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable

/** A plain ad: the optional assets stay null, so the app hides their views. */
class NativeAd(val headline: String?, val body: String?, val callToAction: String?) {
    val icon: Image? = null
    val price: String? = null
    val store: String? = null
    val starRating: Double? = null
    val advertiser: String? = null

    /**
     * Releases nothing here; the SDK's destroy frees the ad.
     */
    fun destroy() {}

    class Image(val drawable: Drawable?)
}
