/*
 * Robolectric tests of earning and spending coins against GameServer. On the home screen, the
 * reward ad credits coins. On the challenge score screen, the notify button charges either coins
 * or a watched ad before the opponent is notified. After each UI step the server's player record
 * is read directly to check the balance and the notifications.
 */
package com.pellenix.bible_quiz_tamil_2

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdsStandIn
import com.pellenix.bible_quiz_tamil_2.activity.ChallengeScoreActivity
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import gameserver.GameServer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoinsTest {
    @Before
    fun setUp() = TestSupport.startServer()

    /**
     * Each call builds a new home activity for the same player.
     */
    private fun home(): MainActivity {
        TestSupport.actAs("seed-ben", "u-ben")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Opens the score screen for the given challenge id and waits until the server's status label
     * appears, so the screen is filled before the caller reads it.
     */
    private fun score(id: String, status: String): ChallengeScoreActivity {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(ChallengeScoreActivity::class.java,
            Intent(app, ChallengeScoreActivity::class.java).putExtra("id", id)).setup().get()
        TestSupport.waitFor { a.findViewById<TextView>(R.id.tv_status).text == status }
        return a
    }

    /**
     * Notify opens a payment dialog, and button chooses coins or an ad from that newest dialog.
     */
    private fun pay(a: ChallengeScoreActivity, button: Int) {
        a.findViewById<View>(R.id.btn_notify).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
    }

    /**
     * Null until an alert has been shown, so waitFor can poll it.
     */
    private fun alert() = ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString() }

    @Test
    fun watchingTheRewardAdCreditsTwentyCoins() {
        val main = home()
        // The reward card appears once an ad has loaded, and 60 is the player's starting balance.
        TestSupport.waitFor { main.findViewById<View>(R.id.card_reward).visibility == View.VISIBLE && main.tvCoins.text == "60 Coins" }
        main.findViewById<View>(R.id.btn_watch_ad).performClick()
        // 60 + 20 = 80 after one watched ad, both on screen and on the server.
        TestSupport.waitFor { main.tvCoins.text == "80 Coins" }
        assertEquals(80, GameServer.player("seed-ben")!!.coins)
        // The next ad loads after the first is watched, so coins can be earned again.
        TestSupport.waitFor { main.findViewById<View>(R.id.card_reward).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.btn_watch_ad).performClick()
        // 80 + 20 = 100 from the second ad.
        TestSupport.waitFor { main.tvCoins.text == "100 Coins" }
    }

    @Test
    fun refusedCreditAlertsAndNoAdHidesTheCard() {
        val main = home()
        TestSupport.waitFor { main.findViewById<View>(R.id.card_reward).visibility == View.VISIBLE }
        // An unknown access id makes the server refuse the credit.
        SharedPreferenceUtils(main).accessId = "unknown"
        main.findViewById<View>(R.id.btn_watch_ad).performClick()
        TestSupport.waitFor { alert() == "Oops! Failed to add coins!" }
        // With ad filling switched off no ad loads, so a fresh home screen keeps the reward card
        // hidden.
        AdsStandIn.fill = false
        val other = home()
        TestSupport.waitFor { true }
        assertEquals(View.GONE, other.findViewById<View>(R.id.card_reward).visibility)
    }

    @Test
    fun notifyPaidWithCoinsSpendsTen() {
        TestSupport.actAs("seed-anna", "u-anna")
        // On the player's own turn there is nobody to notify, so the button is hidden.
        assertEquals(View.GONE, score("c1", "Your Turn").findViewById<View>(R.id.btn_notify).visibility)
        val a = score("c2", "Opponent's Turn")
        // Names and scores of both sides, as held in the server's challenge record.
        assertEquals(listOf("Anna", "6", "Clara", "0"), listOf(R.id.tv_player1_name, R.id.tv_player1_score,
            R.id.tv_player2_name, R.id.tv_player2_score).map { a.findViewById<TextView>(it).text.toString() })
        pay(a, R.id.btn_spend_coins)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Notified opponent" }
        // 100 - 10 = 90 coins after paying for the notification.
        assertEquals(90, GameServer.player("seed-anna")!!.coins)
        // The opponent's notifications gain exactly this challenge id.
        assertEquals(listOf("c2"), GameServer.player("seed-clara")!!.notifications)
    }

    @Test
    fun notifyPaidWithAnAdSpendsNothing() {
        TestSupport.actAs("seed-anna", "u-anna")
        pay(score("c2", "Opponent's Turn"), R.id.btn_watch_ad)
        // A progress dialog covers the wait for the ad and closes once the notification has been
        // sent.
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Notified opponent" }
        assertFalse(progress.isShowing)
        // Paying with an ad leaves the balance at its starting 100.
        assertEquals(100, GameServer.player("seed-anna")!!.coins)
        assertEquals(listOf("c2"), GameServer.player("seed-clara")!!.notifications)
    }

    @Test
    fun tooFewCoinsOrNoAdNotifiesNobody() {
        // The seed has no player under 10 coins: Emma (20) spends 15 first.
        Api().getApiInterface(RuntimeEnvironment.getApplication()).updateCoins("seed-emma", 0, 15).execute()
        TestSupport.actAs("seed-emma", "u-emma")
        val a = score("c4", "Opponent's Turn")
        pay(a, R.id.btn_spend_coins)
        // 5 coins is below the cost of 10, so an alert appears instead of a notification.
        TestSupport.waitFor { alert() == "Not enough coins!" }
        AdsStandIn.fill = false
        pay(a, R.id.btn_watch_ad)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Unable to load video ad! Please try again." }
        assertEquals(emptyList<String>(), GameServer.player("seed-clara")!!.notifications)
        // 20 - 15 = 5, and neither failed attempt changes it.
        assertEquals(5, GameServer.player("seed-emma")!!.coins)
    }
}
