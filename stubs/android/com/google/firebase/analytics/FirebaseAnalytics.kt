// Stand-in for Firebase Analytics, which Maven Central does not serve.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /**
     * Only logged and kept in memory here; Firebase uploads events.
     */
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", "$name $params")
        events.add(name to params)
    }

    object Param {
        const val ITEM_ID = "item_id"
    }

    companion object {
        /** Every logged event, for tests to read. */
        val events = mutableListOf<Pair<String, Bundle?>>()

        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
