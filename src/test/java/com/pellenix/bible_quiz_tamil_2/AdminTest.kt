/*
 * Robolectric tests for the admin screen's question upload against the in-process GameServer. One
 * test presses upload twice and checks that every level arrives with well-formed questions. The
 * other checks the refused case and the unreachable case by the toast each one shows.
 */
package com.pellenix.bible_quiz_tamil_2

import android.widget.Button
import android.widget.TextView
import com.pellenix.bible_quiz_tamil_2.activity.AdminActivity
import gameserver.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AdminTest {
    @Before
    fun setUp() = TestSupport.startServer()

    /**
     * Lazy, so the activity is built only after setUp has started the server and the test has
     * chosen the acting player.
     */
    private val admin by lazy { Robolectric.buildActivity(AdminActivity::class.java).setup().get() }

    /**
     * Presses upload and waits until the latest toast reads the expected text.
     */
    private fun upload(toast: String) {
        admin.findViewById<Button>(R.id.btn_upload).performClick()
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == toast }
    }

    @Test
    fun uploadSendsTheFourSetsAsLevels205To212() {
        TestSupport.actAs("seed-anna", "u-anna")
        // A second press, after the first chain ends, uploads all four sets again.
        repeat(2) {
            // Resetting between presses means the second upload is checked on an empty store
            // rather than on what the first one left.
            GameServer.reset()
            ShadowToast.reset()
            admin.findViewById<Button>(R.id.btn_upload).performClick()
            // The first level's message appears at once, before any reply arrives.
            assertEquals("Uploading level 205", admin.findViewById<TextView>(R.id.tv_message).text.toString())
            TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "Success" }
            assertEquals((205..212).toSet(), GameServer.questions.keys)
        }
        val levels = GameServer.questions
        val all = levels.values.flatten()
        // 40 distinct question texts across all levels, so no question was sent twice.
        assertEquals(40, all.map { it.question }.toSet().size)
        // Each question has four distinct options, and its answer is one of them.
        all.forEach { assertTrue(it.options.toSet().size == 4 && it.answer in it.options) }
    }

    @Test
    fun refusedBatchFailsAndNoServerIsAnUploadError() {
        // An access id the server does not know makes it refuse the batch.
        TestSupport.actAs("unknown", "u-x")
        upload("Failed")
        assertTrue(GameServer.questions.isEmpty())
        GameServer.stop()
        try {
            upload("Error - upload")
        } finally {
            // Restarted in finally, so a failed assertion does not leave later tests without a
            // server.
            GameServer.start()
        }
    }
}
