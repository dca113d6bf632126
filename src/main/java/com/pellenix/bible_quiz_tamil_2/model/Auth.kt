/*
 * Reply for calls that only report success: error 0 means success, and the default of 1 makes a
 * reply that omits the field count as failure.
 */
package com.pellenix.bible_quiz_tamil_2.model

class Auth {
    var error: Int = 1
    var content: Content? = null

    /** Filled by register only. */
    class Content {
        var accessId: String? = null
        var userId: String? = null
        var playerId: Int? = null
        var name: String? = null
    }
}
