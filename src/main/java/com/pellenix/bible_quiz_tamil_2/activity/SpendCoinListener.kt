/*
 * Sends the two choices from SpendCoinDialog back to ChallengeScoreActivity: paying with coins
 * calls showCoin, and watching an ad calls loadVideo.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import com.pellenix.bible_quiz_tamil_2.dialog.SpendCoinDialog

class SpendCoinListener(private val activity: ChallengeScoreActivity) : SpendCoinDialog.SelectListener {

    override fun onCoinSelected() {
        activity.showCoin()
    }

    override fun onWatchAdSelected() {
        activity.loadVideo()
    }
}
