/*
 * Robolectric tests of SplashActivity against the local GameServer. On a first run the name dialog
 * must appear, the typed name must end up in the app's preferences and on the server, and
 * MainActivity must start. With ids already stored, MainActivity starts at once. setUp resets the
 * server before each test.
 */
package com.pellenix.bible_quiz_tamil_2

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.activity.SplashActivity
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestSupport.startServer()

    @Test
    fun firstRunRegistersAndNamesThePlayerThenOpensHome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // setup() returns before the dialog exists, so the main looper is idled until it appears.
        TestSupport.waitFor { ShadowDialog.getLatestDialog() != null }
        val preferences = SharedPreferenceUtils(splash)
        val dialog = ShadowDialog.getLatestDialog()
        // As it is, without onEdit(): no close icon and the button keeps its own label.
        assertEquals(View.GONE, dialog.findViewById<ImageView>(R.id.iv_close).visibility)
        assertEquals("Save", dialog.findViewById<Button>(R.id.btn_update).text.toString())
        dialog.findViewById<EditText>(R.id.et_name).setText("Miriam")
        dialog.findViewById<Button>(R.id.btn_update).performClick()
        TestSupport.waitFor { !dialog.isShowing }

        assertEquals("Miriam", preferences.name)
        // This reads the name back from the server under the accessId the app stored, which shows
        // the name was sent there.
        assertEquals("Miriam", GameServer.player(preferences.accessId)!!.name)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterRunOpensHomeAtOnce() {
        // With ids already stored, SplashActivity starts MainActivity during setup(), with no
        // dialog or waiting.
        TestSupport.actAs("seed-anna", "u-anna")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
