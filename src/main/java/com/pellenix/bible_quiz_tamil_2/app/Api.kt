/*
 * Builds a Retrofit client for ApiInterface on each call, with the base URL from the base_url
 * string, Gson for bodies and a main-thread executor for callbacks. Nothing is cached, so every
 * caller gets a fresh client.
 */
package com.pellenix.bible_quiz_tamil_2.app

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.pellenix.bible_quiz_tamil_2.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class Api {
    /** Callbacks run on the main thread, where the callers change their views. */
    fun getApiInterface(context: Context): ApiInterface =
        Retrofit.Builder()
            .baseUrl(context.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiInterface::class.java)
}
