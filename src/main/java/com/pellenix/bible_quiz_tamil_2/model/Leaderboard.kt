/*
 * Leaderboard reply: a ranked list of player names and scores, with error 0 on success.
 */
package com.pellenix.bible_quiz_tamil_2.model

class Leaderboard {
    var error: Int = 1
    var content: Content? = null

    /** players come sorted by score, highest first. */
    class Content {
        var players: List<Player>? = null
    }

    class Player {
        var name: String? = null
        var score: Int? = null
    }
}
