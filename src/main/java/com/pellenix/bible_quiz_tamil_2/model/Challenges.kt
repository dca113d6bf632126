/*
 * Challenge list reply. Each entry carries both players' names and scores plus a status code,
 * which StatusUtils.statusLabel turns into the text shown to the player.
 */
package com.pellenix.bible_quiz_tamil_2.model

class Challenges {
    var error: Int = 1
    var content: Content? = null

    class Content {
        var challenges: List<ChallengesList>? = null
    }

    /** status: 0 player 1's turn, 1 player 2's turn, 2 completed. */
    class ChallengesList {
        var id: String? = null
        var player1Id: String? = null
        var player1Name: String? = null
        var player1Score: Int? = null
        var player2Name: String? = null
        var player2Score: Int? = null
        var status: Int? = null
    }
}
