/*
 * Fetches the Firebase Cloud Messaging token and posts it with the stored accessId through
 * updateToken. Every outcome ends in a debug log at most; nothing is retried or saved locally.
 */
package com.pellenix.bible_quiz_tamil_2.app

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Sends this install's messaging token to the server for this player; failures are only logged. */
object FcmToken {
    fun upload(context: Context) {
        // The application context is what both asynchronous callbacks hold, so they keep no
        // calling activity alive.
        val appContext = context.applicationContext
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.d("FcmToken", "No token: ${task.exception}")
                return@addOnCompleteListener
            }
            Api().getApiInterface(appContext)
                .updateToken(SharedPreferenceUtils(appContext).accessId, task.result)
                .enqueue(object : Callback<Auth> {
                    override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                        // A null body also differs from 0, so an unreadable answer is logged as
                        // refused with its HTTP code.
                        if (response.body()?.error != 0) Log.d("FcmToken", "Token refused: ${response.code()}")
                    }

                    override fun onFailure(call: Call<Auth>, t: Throwable) {
                        Log.d("FcmToken", "Token upload failed: $t")
                    }
                })
        }
    }
}
