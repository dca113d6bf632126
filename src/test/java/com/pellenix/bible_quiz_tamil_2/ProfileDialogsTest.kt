/*
 * Robolectric tests of the profile, avatar, name, menu and settings dialogs opened from the home
 * screen. Each tap returns the newest dialog, so chained taps walk from one dialog to the next.
 * The checks compare dialog text, local preferences and the server's player record.
 */
package com.pellenix.bible_quiz_tamil_2

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import com.pellenix.bible_quiz_tamil_2.utils.SoundUtils
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileDialogsTest {
    private lateinit var home: MainActivity
    private lateinit var prefs: SharedPreferenceUtils

    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.actAs("seed-ben", "u-ben")
        // Built before the name and player id are set, so the values checked below are the ones
        // the dialogs read when they open.
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        prefs = SharedPreferenceUtils(home)
        prefs.name = "Ben"
        prefs.playerId = 1002
    }

    /** Clicks view [id] of [on] (of home if null) and returns the latest dialog. */
    private fun tap(id: Int, on: Dialog? = null): Dialog {
        (on?.findViewById(id) ?: home.findViewById<View>(id)).performClick()
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    /** Home's name once the dismiss listeners (posted) have run. */
    private fun homeName(): String {
        // Idling runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        return home.findViewById<TextView>(R.id.tv_player_name).text.toString()
    }

    @Test
    fun profileDialogEditsAvatarAndName() {
        val profile = tap(R.id.iv_profile)
        assertEquals("Ben", profile.text(R.id.tv_name))
        assertEquals("Player Id: 1002", profile.text(R.id.tv_player_id))
        // Opens the avatar chooser from the profile dialog and picks the second avatar.
        tap(R.id.iv_avatar_2, tap(R.id.rl_profile, profile))
        // The choice is stored as an android.resource URI naming the drawable.
        val avatar = "android.resource://com.pellenix.bible_quiz_tamil_2/drawable/avatar_2"
        TestSupport.waitFor { prefs.profileImage == avatar }
        // The server's record matches the locally stored image.
        assertEquals(avatar, GameServer.player("seed-ben")!!.profileImage)

        val name = tap(R.id.card_name, profile)
        val etName = name.findViewById<EditText>(R.id.et_name)
        // A name that is only whitespace is rejected locally.
        etName.setText(" ")
        assertSame(name, tap(R.id.btn_update, name)) // no loading dialog: nothing sent
        assertEquals("Enter your name.", etName.error)
        etName.setText("Benny")
        tap(R.id.btn_update, name)
        // The new name reaches preferences once the update goes through.
        TestSupport.waitFor { prefs.name == "Benny" }
        assertEquals("Benny", GameServer.player("seed-ben")!!.name)
        // The profile dialog that is still open shows the new name too.
        assertEquals("Benny", profile.text(R.id.tv_name))
        profile.dismiss()
        // Dismissing the profile dialog lets the home screen reread the name from preferences.
        assertEquals("Benny", homeName())
    }

    @Test
    fun refusedNameKeepsTheOldName() {
        val name = tap(R.id.card_name, tap(R.id.iv_profile))
        // Requests are refused from here on, after the dialogs have opened with a valid id.
        prefs.accessId = "unknown"
        name.findViewById<EditText>(R.id.et_name).setText("Benny")
        tap(R.id.btn_update, name)
        // The name dialog closes even when the update is refused, and the stored name stays
        // unchanged.
        TestSupport.waitFor { !name.isShowing }
        assertEquals("Ben", prefs.name)
    }

    @Test
    fun menuOpensProfileAndSettingsThenHomeRereadsName() {
        val menu = tap(R.id.iv_menu)
        // Each menu entry opens its own dialog, recognised by a view that only that dialog has.
        assertNotNull(tap(R.id.tv_profile, menu).findViewById<View>(R.id.tv_player_id))
        assertNotNull(tap(R.id.tv_settings, menu).findViewById<View>(R.id.switch_sound))
        // The name is changed directly in preferences, and dismissing the menu makes the home
        // screen reread it.
        prefs.name = "Zed"
        menu.dismiss()
        assertEquals("Zed", homeName())
    }

    @Test
    fun soundSwitchSilencesClicks() {
        val settings = tap(R.id.iv_settings)
        val sound = SoundUtils(home)
        // Plays a click, then reports whether the click resource was played.
        val played = { sound.clickSound(); shadowOf(sound.soundPool).wasResourcePlayed(R.raw.click) }
        // Sound starts on, so the first tap turns it off.
        tap(R.id.switch_sound, settings)
        assertEquals(false, prefs.isSoundEffectsOn)
        assertEquals(false, played())
        tap(R.id.switch_sound, settings)
        assertEquals(true, played())
    }
}
