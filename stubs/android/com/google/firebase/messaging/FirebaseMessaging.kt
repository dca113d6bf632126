// Stand-in for Firebase Cloud Messaging, which Maven Central does not serve.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * Already complete with a local UUID; FCM obtains its token asynchronously.
     */
    val token: Task<String> = Tasks.forResult(installToken)

    companion object {
        /** The stand-in's "one token per install": a random UUID kept for the life of the process. */
        private val installToken = UUID.randomUUID().toString()

        fun getInstance() = FirebaseMessaging()
    }
}
