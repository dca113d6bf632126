/*
 * Profile reply carrying the player's coins, score and level, any of which may be null.
 */
package com.pellenix.bible_quiz_tamil_2.model

class Profile {
    var error: Int = 1
    var content: Content? = null

    class Content {
        var coins: Int? = null
        var score: Int? = null
        var level: Int? = null
    }
}
