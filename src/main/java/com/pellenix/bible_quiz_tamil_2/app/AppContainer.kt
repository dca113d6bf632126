/*
 * Holds one BillingHelper for as long as the container lives.
 */
package com.pellenix.bible_quiz_tamil_2.app

import com.pellenix.bible_quiz_tamil_2.billing.BillingHelper

class AppContainer {
    val bill = BillingHelper()
}
