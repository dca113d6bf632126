// Stand-in for the Google Mobile Ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
