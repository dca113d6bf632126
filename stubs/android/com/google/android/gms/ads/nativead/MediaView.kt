// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * An empty frame in this stub; the SDK's MediaView shows the ad's image or video.
 */
class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
