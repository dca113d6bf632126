/*
 * Turns a challenge's numeric status into the label shown to the current player.
 */
package com.pellenix.bible_quiz_tamil_2.utils

object StatusUtils {
    /** status: 0 player 1's turn, 1 player 2's turn, 2 completed. */
    fun statusLabel(isYouPlayer1: Boolean, status: Int): String = when (status) {
        // Example: status 0 with the viewer as player 2 gives "Opponent's Turn".
        0 -> if (isYouPlayer1) "Your Turn" else "Opponent's Turn"
        1 -> if (isYouPlayer1) "Opponent's Turn" else "Your Turn"
        2 -> "Completed"
        else -> "Unknown"
    }
}
