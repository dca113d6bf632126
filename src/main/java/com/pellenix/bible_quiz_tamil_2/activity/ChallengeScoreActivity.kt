/*
 * Shows one challenge fetched by id and, while the game waits on the opponent, offers a paid
 * notification. onCreate reads the id extra and calls getChallenge, whose main-thread answer fills
 * the score views and shows or hides the Notify button. showCoin, and loadVideo followed by
 * showVideo, are the two paid routes, and each reaches notifyOpponent, which sends the same id.
 * The id and mRewardedAd are the only state these steps share.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.dialog.CoinProgressDialog
import com.pellenix.bible_quiz_tamil_2.dialog.LoadingDialog
import com.pellenix.bible_quiz_tamil_2.dialog.SpendCoinDialog
import com.pellenix.bible_quiz_tamil_2.dialog.VideoAdProgressDialog
import com.pellenix.bible_quiz_tamil_2.model.Challenges
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import com.pellenix.bible_quiz_tamil_2.utils.StatusUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows one challenge. While it is the opponent's turn, the player can pay (coins or a rewarded
 * ad) to notify the opponent.
 */
class ChallengeScoreActivity : AppCompatActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvPlayer1Name: TextView
    private lateinit var tvPlayer1Score: TextView
    private lateinit var tvPlayer2Name: TextView
    private lateinit var tvPlayer2Score: TextView
    private lateinit var tvStatus: TextView
    private lateinit var btnNotify: Button

    /**
     * Challenge id from the launching intent; both the fetch and the notification send it, so it
     * must be set before getChallenge runs.
     */
    private lateinit var id: String

    /**
     * Holds the loaded rewarded ad until it is shown; the full-screen callbacks in showVideo reset
     * it to null whether the show ends or fails.
     */
    var mRewardedAd: RewardedAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_challenge_score)
        ivBack = findViewById(R.id.iv_back)
        tvPlayer1Name = findViewById(R.id.tv_player1_name)
        tvPlayer1Score = findViewById(R.id.tv_player1_score)
        tvPlayer2Name = findViewById(R.id.tv_player2_name)
        tvPlayer2Score = findViewById(R.id.tv_player2_score)
        tvStatus = findViewById(R.id.tv_status)
        btnNotify = findViewById(R.id.btn_notify)

        id = intent.getStringExtra("id") ?: ""

        getChallenge()

        // Each tap builds a new SpendCoinDialog; the player's choice goes to SpendCoinListener,
        // which receives this activity.
        btnNotify.setOnClickListener {
            val spendCoinDialog = SpendCoinDialog(this)
            spendCoinDialog.create()
            spendCoinDialog.setOnSelectListener(SpendCoinListener(this))
        }

        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getChallenge() {
        val sharedPreference = SharedPreferenceUtils(this)
        Api().getApiInterface(this).getChallenge(sharedPreference.accessId, id)
            .enqueue(object : Callback<Challenges> {
                // The answer arrives on the main thread because of the executor set in Api, so the
                // views can be changed here directly.
                override fun onResponse(call: Call<Challenges>, response: Response<Challenges>) {
                    try {
                        // A null body, content or empty list throws and is reported below.
                        if (response.body()!!.error == 0) {
                            val challenge = response.body()!!.content!!.challenges!![0]
                            tvPlayer1Name.text = challenge.player1Name
                            // A null score shows as 0, so an unplayed side reads "0" rather than
                            // "null".
                            tvPlayer1Score.text = "${challenge.player1Score ?: 0}"
                            tvPlayer2Name.text = challenge.player2Name
                            tvPlayer2Score.text = "${challenge.player2Score ?: 0}"
                            // Finds which side is this player by comparing the stored user id with
                            // player1Id; the label is worded from that side.
                            val isYouPlayer1 = challenge.player1Id == sharedPreference.userId
                            val status = StatusUtils.statusLabel(isYouPlayer1, challenge.status!!)
                            tvStatus.text = status
                            // The button depends on the exact label text from StatusUtils; any
                            // other label hides it.
                            btnNotify.visibility =
                                if (status == "Opponent's Turn") View.VISIBLE else View.GONE
                        } else
                            AlertUtils().showToast(this@ChallengeScoreActivity, "Something went wrong!")
                    } catch (e: Exception) {
                        AlertUtils().showToast(this@ChallengeScoreActivity, "Something went wrong!\n\nError:$e")
                    }
                }

                override fun onFailure(call: Call<Challenges>, t: Throwable) {
                    AlertUtils().showToast(this@ChallengeScoreActivity, "Oops! Something went wrong!\n\nError:$t")
                }
            })
    }

    /** Spends 10 coins, then notifies the opponent. */
    fun showCoin() {
        val coinProgressDialog = CoinProgressDialog(this)
        coinProgressDialog.create()
        // type 0 spends the 10 coins; the dialog is shown first so it covers the screen while the
        // request runs, and the listener is attached after the call.
        coinProgressDialog.setCoins(0, 10)
        coinProgressDialog.setOnCoinUpdate(object : CoinProgressDialog.UpdateListener {
            override fun onUpdated() {
                // Runs only after the server accepted the spend and the new count was saved.
                notifyOpponent()
            }

            override fun onFailed() {
                AlertUtils().showAlert(this@ChallengeScoreActivity, "Not enough coins!")
            }
        })
    }

    /** Loads a rewarded ad; LoadVideoCallback shows it through showVideo(). */
    fun loadVideo() {
        val progressDialog = VideoAdProgressDialog(this)
        progressDialog.create()
        // The ad unit id comes from the score_reward string; the load result goes to
        // LoadVideoCallback along with the progress dialog and this activity.
        RewardedAd.load(
            this,
            getString(R.string.score_reward),
            AdRequest.Builder().build(),
            LoadVideoCallback(progressDialog, this)
        )
    }

    /** The opponent is notified only when the ad was watched to the reward. */
    fun showVideo() {
        if (mRewardedAd != null) {
            // Set from the reward callback and read on dismissal, so closing the ad before the
            // reward leaves it false and nothing is sent.
            var isRewardGranted = false
            mRewardedAd?.show(this) {
                isRewardGranted = true
            }
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // A rewarded ad can be shown only once.
                    mRewardedAd = null
                    if (isRewardGranted)
                        notifyOpponent()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // A failed show drops the ad and sends nothing; another load is needed for a
                    // new try.
                    mRewardedAd = null
                }
            }
        } else {
            // Reached when no ad is held.
            AlertUtils().showToast(this, "Unable to load video ad!")
        }
    }

    /**
     * The loading dialog is handed to NotifyOpponentCallback with this activity and is not closed
     * here.
     */
    private fun notifyOpponent() {
        val loadingDialog = LoadingDialog(this)
        loadingDialog.setMessage("Notifying opponent...")
        loadingDialog.create()
        Api().getApiInterface(this)
            .notifyOpponent(SharedPreferenceUtils(this).accessId, id)
            .enqueue(NotifyOpponentCallback(loadingDialog, this))
    }

    /**
     * The back arrow also routes here, so both exits play the same slide transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }
}
