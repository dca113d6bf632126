/*
 * Reply listing pending challenge requests. Each entry's id is what ViewRequestDialog sends back
 * when answering.
 */
package com.pellenix.bible_quiz_tamil_2.model

class Request {
    var error: Int = 1
    var content: Content? = null

    class Content {
        var requests: List<RequestList>? = null
    }

    class RequestList {
        var id: String? = null
        var name: String? = null
    }
}
