// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Plain fields here; the SDK's setters register these views for click tracking.
     */
    var mediaView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var advertiserView: View? = null

    /** The stand-in tracks no clicks or impressions. */
    fun setNativeAd(nativeAd: NativeAd) {}
}
