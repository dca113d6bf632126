/*
 * Robolectric tests of the home screen's challenge sections and its request dialog. Challenges are
 * split into your-turn, ongoing and recently completed lists. Each list has a title that shows
 * only when the list has rows, and a row opens the score screen with its challenge id. Pending
 * requests open ViewRequestDialog, and answering them is checked through the dialog, the request
 * indicator and the your-turn list.
 */
package com.pellenix.bible_quiz_tamil_2

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.R.id.*
import com.pellenix.bible_quiz_tamil_2.activity.MainActivity
import com.pellenix.bible_quiz_tamil_2.utils.StatusUtils.statusLabel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeChallengesTest {
    @Before
    fun setUp() = TestSupport.startServer()

    /**
     * Sets the acting player before the activity is built, because the home screen starts loading
     * as soon as it is created.
     */
    private fun home(accessId: String, userId: String): MainActivity {
        TestSupport.actAs(accessId, userId)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * True only for VISIBLE: GONE and INVISIBLE both count as hidden.
     */
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun challengesShowUnderTheirTitlesAndRowsOpenTheirScore() {
        val main = home("seed-anna", "u-anna")
        // Each list holds one seeded challenge, so its first row carries the id paired with it
        // here.
        val lists = mapOf(rv_your_turn to "c1", rv_ongoing_challenge to "c2", rv_recent_complete_challenge to "c3")
        TestSupport.waitFor { lists.keys.all { main.shown(it) } }
        listOf(tv_your_title, tv_ongoing_title, tv_recent_title).forEach { assertEquals(true, main.shown(it)) }
        for ((list, id) in lists) {
            main.findViewById<RecyclerView>(list).getChildAt(0).performClick()
            // The id extra of the started intent must match the row that was clicked.
            assertEquals(id, shadowOf(main).nextStartedActivity.getStringExtra("id"))
        }
    }

    @Test
    fun emptySectionsStayHidden() {
        val ben = home("seed-ben", "u-ben") // only c1, on Anna's turn
        TestSupport.waitFor { ben.shown(rv_ongoing_challenge) }
        val david = home("seed-david", "u-david") // only a completed one
        TestSupport.waitFor { david.shown(rv_recent_complete_challenge) }
        // A player whose only challenge is on the opponent's turn sees neither the your-turn
        // section nor the completed one.
        for (id in listOf(tv_your_title, rv_your_turn, tv_recent_title, rv_recent_complete_challenge))
            assertEquals(false, ben.shown(id))
        for (id in listOf(tv_your_title, rv_your_turn, tv_ongoing_title, rv_ongoing_challenge))
            assertEquals(false, david.shown(id))
    }

    /**
     * Waits for the request dialog, checks the name in its first row, presses the button and waits
     * for the dialog to close. The dialog closes only on a successful answer.
     */
    private fun answer(name: String, button: Int): android.app.Dialog {
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val row = dialog.findViewById<RecyclerView>(rv_requests).getChildAt(0)
        assertEquals(name, row.findViewById<TextView>(tv_name).text.toString())
        row.findViewById<View>(button).performClick()
        TestSupport.waitFor { !dialog.isShowing }
        return dialog
    }

    @Test
    fun answeredRequestsLeaveAndTheAcceptedChallengeShowsAtOnce() {
        val main = home("seed-anna", "u-anna")
        val yourTurn = main.findViewById<RecyclerView>(rv_your_turn)
        TestSupport.waitFor { main.shown(iv_request_indicator) }
        // Accepting closes the dialog, and the reload opens it again for the one request still
        // left.
        answer("David", btn_accept)
        val last = answer("Emma", btn_decline)
        // Both requests are answered, so the indicator is gone and the your-turn list holds the
        // existing challenge plus the accepted one.
        TestSupport.waitFor { !main.shown(iv_request_indicator) && yourTurn.adapter?.itemCount == 2 }
        // The server had no request left, so the home screen opened no further dialog.
        assertEquals(last, ShadowDialog.getLatestDialog())
        // The accepted challenge comes after the one that was already on the player's turn.
        assertEquals("David", yourTurn.getChildAt(1).findViewById<TextView>(tv_name).text.toString())
    }

    @Test
    fun statusLabelReadsTheTurnFromThisPlayersSide() {
        assertEquals("Your Turn", statusLabel(true, 0))
        assertEquals("Opponent's Turn", statusLabel(false, 0))
        assertEquals("Opponent's Turn", statusLabel(true, 1))
        assertEquals("Your Turn", statusLabel(false, 1))
        assertEquals("Completed", statusLabel(true, 2))
        assertEquals("Completed", statusLabel(false, 2))
        // A status outside 0 to 2 gets none of the three labels.
        assertEquals(false, statusLabel(true, 7) in listOf("Your Turn", "Opponent's Turn", "Completed"))
    }
}
