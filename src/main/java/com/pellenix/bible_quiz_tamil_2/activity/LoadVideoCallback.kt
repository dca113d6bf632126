/*
 * Receives the result of loading a rewarded ad for ChallengeScoreActivity. Both outcomes close the
 * progress dialog and store the loaded ad, or null, in mRewardedAd.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.pellenix.bible_quiz_tamil_2.dialog.VideoAdProgressDialog
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils

class LoadVideoCallback(private val progressDialog: VideoAdProgressDialog, private val activity: ChallengeScoreActivity) :
    RewardedAdLoadCallback() {

    /**
     * mRewardedAd is reset to null, so the activity holds no ad after a failed load.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        progressDialog.close()
        AlertUtils().showToast(activity, "Unable to load video ad! Please try again.")
        activity.mRewardedAd = null
    }

    override fun onAdLoaded(rewardedAd: RewardedAd) {
        progressDialog.close()
        // The ad is stored before showVideo runs, so showVideo can read it from mRewardedAd.
        activity.mRewardedAd = rewardedAd
        activity.showVideo()
    }
}
