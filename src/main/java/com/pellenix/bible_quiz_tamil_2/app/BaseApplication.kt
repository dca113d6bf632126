/*
 * Creates the app-wide AppContainer in onCreate, so it exists before any activity reads it.
 */
package com.pellenix.bible_quiz_tamil_2.app

import android.app.Application

class BaseApplication : Application() {
    lateinit var appContainer: AppContainer

    override fun onCreate() {
        super.onCreate()
        appContainer = AppContainer()
    }
}
