/*
 * Shared test setup: the server starts on the port from base_url and is reset to its seed, and ads
 * always fill. actAs writes the ids that registration would have stored. waitFor mixes looper
 * idling with 20 ms sleeps so that work posted from server threads gets to run.
 */
package com.pellenix.bible_quiz_tamil_2

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.ads.AdsStandIn
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import gameserver.GameServer
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in server from its seed and lets the main looper run until [done] holds. */
object TestSupport {
    /** On the port of the base_url setting, which points the app at this machine. */
    fun startServer() {
        GameServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)
        // start returns early when the server is already running, so only this reset clears what a
        // previous test left.
        GameServer.reset()
        AdsStandIn.fill = true
    }

    /** Acts as a seeded player, as if registered earlier. */
    fun actAs(accessId: String, userId: String) {
        val preferences = SharedPreferenceUtils(RuntimeEnvironment.getApplication())
        preferences.accessId = accessId
        preferences.userId = userId
    }

    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
