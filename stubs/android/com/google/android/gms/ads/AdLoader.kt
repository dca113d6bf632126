// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(
    private val onNativeAd: (NativeAd) -> Unit,
    private val adListener: AdListener?
) {
    /** Answers later on the main looper, as the real SDK does. */
    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            // The request and ad unit are ignored, giving a fixed ad or error 3, where the SDK
            // fetches an ad over the network.
            if (AdsStandIn.fill) onNativeAd(NativeAd("Stand-in ad", "An ad from the stand-in SDK.", "Open"))
            else adListener?.onAdFailedToLoad(LoadAdError(3, "No fill"))
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}
        private var adListener: AdListener? = null

        fun forNativeAd(listener: (NativeAd) -> Unit): Builder {
            onNativeAd = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build() = AdLoader(onNativeAd, adListener)
    }
}
