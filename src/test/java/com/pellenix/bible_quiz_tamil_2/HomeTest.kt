/*
 * Robolectric tests of the home screen's profile card, offline alert, analytics event, push token
 * upload, native ad and VIP mode. The player name comes from local preferences. Coins, level and
 * score come from the server's profile reply.
 */
package com.pellenix.bible_quiz_tamil_2

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Built on the application context, so it writes the same preferences file the activities
     * read.
     */
    private val preferences = SharedPreferenceUtils(RuntimeEnvironment.getApplication())

    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.actAs("seed-ben", "u-ben")
        // The name is the only profile value taken from local preferences, so it is set before any
        // activity opens.
        preferences.name = "Ben"
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun profileShowsTheNameFromPreferencesAndNumbersFromTheServer() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waiting on coins makes sure the server's profile reply has been applied before level and
        // score are read.
        TestSupport.waitFor { text(home, R.id.tv_coins) == "60 Coins" }
        assertEquals("Ben", text(home, R.id.tv_player_name))
        assertEquals("Level 2", text(home, R.id.tv_level))
        assertEquals("Score : 350", text(home, R.id.tv_score))
    }

    @Test
    fun offlineShowsAnAlert() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // With no active network, NetworkUtils.isOnline returns false.
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("No internet connection!", alert.message.toString())
    }

    @Test
    fun openingLogsTheEventUploadsTheTokenAndFillsTheNativeAd() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val placeholder = home.findViewById<FrameLayout>(R.id.fl_adplaceholder)
        // Waits both for the native ad view to be added and for the push token to reach the
        // server.
        TestSupport.waitFor { placeholder.childCount == 1 && GameServer.player("seed-ben")!!.token.isNotEmpty() }
        val adView = placeholder.getChildAt(0) as NativeAdView
        assertEquals("Stand-in ad", (adView.headlineView as TextView).text.toString())
        assertEquals(View.GONE, adView.iconView!!.visibility)
        // For a player who is not a VIP, the VIP layout stays hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.layout_vip).visibility)
        // The most recent analytics event is the one logged when the screen opened.
        val (name, params) = FirebaseAnalytics.events.last()
        assertEquals("main_activity_open", name)
        assertEquals("ID_MAIN", params!!.getString(FirebaseAnalytics.Param.ITEM_ID))
    }

    @Test
    fun vipMemberSeesNoAds() {
        // Set before the activity is built, so the home screen reads the VIP flag as true from the
        // start.
        preferences.isVipMember = true
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestSupport.waitFor { text(home, R.id.tv_coins) == "60 Coins" }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layout_vip).visibility)
        // For a VIP member, no native ad is inflated and the reward card stays hidden.
        assertEquals(0, home.findViewById<FrameLayout>(R.id.fl_adplaceholder).childCount)
        assertEquals(View.GONE, home.findViewById<View>(R.id.card_reward).visibility)
    }
}
