/*
 * Reports whether an active network is currently connected, using the deprecated NetworkInfo API.
 */
package com.pellenix.bible_quiz_tamil_2.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils {
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the call yields null, which is not equal to true, so the result
        // is false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
