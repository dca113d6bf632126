/*
 * Shows a ranked list of players fetched from the server. onCreate binds the views, adds row
 * dividers and starts the request. getRanking hides the content card behind a progress bar until
 * an asynchronous Retrofit callback either fills the list through LeaderboardAdapter and slides
 * the card in, or shows an error toast. Leaving the screen, by the back icon or the system back
 * button, plays a slide transition.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.adapter.LeaderboardAdapter
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Leaderboard
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LeaderBoardActivity : AppCompatActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var progress: ProgressBar
    private lateinit var cardContent: CardView
    private lateinit var rvRanking: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leader_board)
        ivBack = findViewById(R.id.iv_back)
        progress = findViewById(R.id.progress)
        cardContent = findViewById(R.id.card_content)
        rvRanking = findViewById(R.id.rv_ranking)

        rvRanking.addItemDecoration(DividerItemDecoration(rvRanking.context, DividerItemDecoration.VERTICAL))

        // Called only after every lateinit view is bound, because the callback reads these views.
        getRanking()

        ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getRanking() {
        progress.visibility = View.VISIBLE
        cardContent.visibility = View.GONE
        val api = Api()
        val sharedPreference = SharedPreferenceUtils(this)
        // The request is keyed by the stored accessId. enqueue returns at once, and Retrofit on
        // Android runs the callback on the main thread, so it can change views directly.
        api.getApiInterface(this).getRanking(sharedPreference.accessId)
            .enqueue(object : Callback<Leaderboard> {
                override fun onResponse(call: Call<Leaderboard>, response: Response<Leaderboard>) {
                    try {
                        // An error code of 0 means success; any other code shows a toast and
                        // leaves the card hidden.
                        if (response.body()!!.error == 0) {
                            // If the body, content or players is null, the !! check throws and the
                            // catch below turns it into a toast.
                            val leaderboard = response.body()!!.content!!.players

                            //Show content
                            progress.visibility = View.GONE
                            cardContent.visibility = View.VISIBLE
                            cardContent.startAnimation(
                                AnimationUtils.loadAnimation(this@LeaderBoardActivity, R.anim.push_up_in)
                            )
                            rvRanking.adapter = LeaderboardAdapter(this@LeaderBoardActivity, leaderboard!!)
                        } else
                            AlertUtils().showToast(this@LeaderBoardActivity,"Something went wrong!")
                    } catch (e: Exception) {
                        AlertUtils().showToast(this@LeaderBoardActivity,"Something went wrong!\n\nError:$e")
                    }
                }

                override fun onFailure(call: Call<Leaderboard>, t: Throwable) {
                    AlertUtils().showToast(this@LeaderBoardActivity,"Oops! Something went wrong!\n\nError:$t")
                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so these animations apply to the screen that is
        // finishing.
        this.overridePendingTransition(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
    }
}
