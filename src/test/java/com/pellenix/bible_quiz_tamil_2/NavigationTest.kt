/*
 * Robolectric tests of where home-screen buttons lead. They cover the leaderboard (its ranking and
 * its back button), the shop, the challenge invite, single-player levels, and two store links that
 * fall back from the market scheme to the web store. Started intents are read from the shadow
 * activity instead of being launched.
 */
package com.pellenix.bible_quiz_tamil_2

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.activity.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    @Before
    fun setUp() {
        TestSupport.startServer()
        TestSupport.actAs("seed-ben", "u-ben")
    }

    /**
     * Lazy, so the activity is created after setUp has started the server and chosen the player.
     */
    private val home by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    /**
     * Clicks the view and returns the intent it started, which Robolectric records without
     * launching.
     */
    private fun open(id: Int): Intent {
        home.findViewById<View>(id).performClick()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun leaderboardRanksEveryPlayerByScoreAndGoesBack() {
        val intent = open(R.id.card_leaderboard)
        assertEquals(LeaderBoardActivity::class.java.name, intent.component!!.className)
        val board = Robolectric.buildActivity(LeaderBoardActivity::class.java, intent).setup().get()
        val rv = board.findViewById<RecyclerView>(R.id.rv_ranking)
        // The ranking test waits here for the adapter to be set before laying out rows.
        TestSupport.waitFor { rv.adapter != null }
        // measure(0, 0) is UNSPECIFIED in both directions, so the list lays out every row, not
        // just the ones that fit.
        rv.measure(0, 0) // unbounded: every row
        rv.layout(0, 0, 1000, 3000)
        val rows = (0 until rv.childCount).map { i ->
            listOf(R.id.tv_rank, R.id.tv_name, R.id.tv_score).joinToString(" ") { rv.getChildAt(i).findViewById<TextView>(it).text }
        }
        // Five players sorted by score, highest first, with ranks counted from 1.
        assertEquals(listOf("1 Clara 620", "2 Anna 480", "3 Ben 350", "4 David 210", "5 Emma 90"), rows)
        board.findViewById<View>(R.id.iv_back).performClick()
        // The back arrow finishes the activity.
        assertTrue(board.isFinishing)
    }

    @Test
    fun refusedRankingKeepsTheSpinner() {
        // An unknown access id makes the server refuse the ranking.
        TestSupport.actAs("unknown", "u-ben")
        val board = Robolectric.buildActivity(LeaderBoardActivity::class.java).setup().get()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Something went wrong!" }
        // After a refusal the spinner keeps showing and the content stays hidden.
        assertEquals(View.VISIBLE, board.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.GONE, board.findViewById<View>(R.id.card_content).visibility)
    }

    @Test
    fun homeButtonsOpenTheirActivities() {
        listOf(
            R.id.card_coin to ShopActivity::class, R.id.btn_shop_now to ShopActivity::class,
            R.id.btn_playnow_challenge to ChallengeInviteActivity::class, R.id.btn_play_single to LevelActivity::class
        ).forEach { (id, c) -> assertEquals(c.java.name, open(id).component!!.className) }
    }

    @Test
    fun storeLinksOpenTheMarketElseTheWeb() {
        listOf(R.id.layout_english to "bible_quiz_multiplayer", R.id.layout_audio_bible to "audio.bible.tamil").forEach { (id, app) ->
            fun view(s: String) = Intent(Intent.ACTION_VIEW, Uri.parse(s + "details?id=com.pellenix.$app"))
            val web = view("http://play.google.com/store/apps/")
            // With activity checks off, startActivity records the market intent even though
            // nothing resolves it.
            shadowOf(home.application).checkActivities(false)
            assertTrue(view("market://").filterEquals(open(id)))
            // Now the market intent throws ActivityNotFoundException; the web one resolves.
            shadowOf(home.application).checkActivities(true)
            // Registering a resolver for the web intent lets it start after the market intent
            // fails.
            shadowOf(home.packageManager).addResolveInfoForIntent(web, ResolveInfo())
            assertTrue(web.filterEquals(open(id)))
        }
    }
}
