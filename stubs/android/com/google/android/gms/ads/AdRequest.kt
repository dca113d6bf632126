// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        /**
         * An empty request here; the SDK's builder also takes keywords and other targeting.
         */
        fun build() = AdRequest()
    }
}
