/*
 * Drives the quiz app's home screen. On creation it binds views and wires the navigation buttons.
 * For non-VIP users only, it also starts loading a native ad and a rewarded video. On each resume
 * it registers a broadcast receiver and refetches the profile, ongoing challenges, completed
 * challenges and challenge requests; each Retrofit callback writes into the list fields and shows
 * or hides its section. While the screen is in the foreground the receiver repeats three of those
 * fetches. The list fields are shared with the RecyclerView adapters and the item-click handlers,
 * which index into them by position, and profile values pass through SharedPreferenceUtils between
 * the network response and the header.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.adapter.CompletedChallengeAdapter
import com.pellenix.bible_quiz_tamil_2.adapter.OngoingChallengeAdapter
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.app.BaseApplication
import com.pellenix.bible_quiz_tamil_2.app.FcmToken
import com.pellenix.bible_quiz_tamil_2.billing.BillingHelper
import com.pellenix.bible_quiz_tamil_2.dialog.CoinProgressDialog
import com.pellenix.bible_quiz_tamil_2.dialog.MenuDialog
import com.pellenix.bible_quiz_tamil_2.dialog.ProfileDialog
import com.pellenix.bible_quiz_tamil_2.dialog.SettingsDialog
import com.pellenix.bible_quiz_tamil_2.dialog.ViewRequestDialog
import com.pellenix.bible_quiz_tamil_2.model.Challenges
import com.pellenix.bible_quiz_tamil_2.model.Profile
import com.pellenix.bible_quiz_tamil_2.model.Request
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.NetworkUtils
import com.pellenix.bible_quiz_tamil_2.utils.OnItemClickListener
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import com.pellenix.bible_quiz_tamil_2.utils.SoundUtils
import com.pellenix.bible_quiz_tamil_2.utils.StatusUtils
import com.pellenix.bible_quiz_tamil_2.utils.addOnItemClickListener

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Suppresses deprecation warnings for the older window-flag and activity-transition calls used
 * throughout the class.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    private lateinit var ivProfile: ImageView
    private lateinit var ivMenu: ImageView
    private lateinit var ivSettings: ImageView
    private lateinit var ivRequestIndicator: ImageView
    private lateinit var tvPlayerName: TextView
    private lateinit var tvLevel: TextView
    private lateinit var tvScore: TextView
    private lateinit var btnPlayChallenge: Button
    private lateinit var btnPlaySingle: Button
    private lateinit var rvOngoingChallenge: RecyclerView
    private lateinit var rvYourTurnChallenge: RecyclerView
    private lateinit var rvRecentChallenge: RecyclerView
    private lateinit var cardRequest: CardView
    private lateinit var cardLeader: CardView
    private lateinit var cardCoin: CardView
    lateinit var tvCoins: TextView
    private lateinit var tvOngoingTitle: TextView
    private lateinit var tvYourTitle: TextView
    private lateinit var tvRecentChallengeTitle: TextView
    /**
     * Ongoing challenges whose status label is anything other than "Your Turn". The same list
     * object is handed to rvOngoingChallenge's adapter, so a clicked position maps straight to an
     * entry here.
     */
    private var opponentTurnList : MutableList<Challenges.ChallengesList> =ArrayList()
    /**
     * Ongoing challenges labelled "Your Turn". The list is shared with rvYourTurnChallenge's
     * adapter in the same way, so click positions index it directly.
     */
    private var yourTurnList : MutableList<Challenges.ChallengesList> =ArrayList()

    /**
     * Replaced as a whole on each successful completed-challenges response and passed to a new
     * adapter, so the field and the adapter always refer to the same list.
     */
    private var completedChallengesList : MutableList<Challenges.ChallengesList> =ArrayList()

    /**
     * Replaced on each successful request response. ViewRequestDialog receives whatever object the
     * field holds when the dialog opens, while the dismiss handler checks the field itself.
     */
    private var requestList : MutableList<Request.RequestList> =ArrayList()

    /**
     * Not private, so it can be reached from outside the class. It caches coins, score, level,
     * name and image between network refreshes.
     */
    lateinit var sharedPreferenceUtils: SharedPreferenceUtils
    private lateinit var soundUtils : SoundUtils

    /**
     * Created in checkAppUpdate and null until then, which is why the success listener
     * dereferences it with !!.
     */
    private var appUpdateManager: AppUpdateManager? = null

    /**
     * Assigned at the end of onCreate, so it is initialised before onResume registers it with
     * mIntentFilter.
     */
    private lateinit var mReceiver: BroadcastReceiver
    /**
     * The receiver listens for this action only between onResume and onPause, so broadcasts sent
     * while the screen is paused are missed.
     */
    var mIntentFilter = IntentFilter("OPEN_NEW_ACTIVITY")

    /**
     * Holds at most one loaded rewarded ad. Null means none is ready, which showVideo reports with
     * a toast instead of showing anything.
     */
    private var mRewardedAd: RewardedAd? = null

    /**
     * Set by the earned-reward callback. Read when the ad is dismissed, to decide whether coins
     * are credited, and cleared there so the next ad must earn its own reward.
     */
    var isRewardGranted = false

    /**
     * Made visible only after a rewarded ad finishes loading, and hidden again as soon as the
     * watch button is tapped.
     */
    private lateinit var cardReward: CardView
    private lateinit var btnWatchAd: Button
private lateinit var btnShopNow: Button
private lateinit var layoutVip: LinearLayout
    private lateinit var layoutEnglish: LinearLayout
    private lateinit var layoutAudioBible: LinearLayout
    /**
     * Resolved from the application's container on first access, which requires the application
     * object to be a BaseApplication.
     */
    private val billingHelper: BillingHelper by lazy { ((application as BaseApplication).appContainer.bill) }
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen flag is applied before setContentView, so the layout is inflated into a
        // window without the status bar.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_main)
        rvOngoingChallenge = findViewById(R.id.rv_ongoing_challenge)
        rvYourTurnChallenge = findViewById(R.id.rv_your_turn)
        btnPlayChallenge = findViewById(R.id.btn_playnow_challenge)
        btnPlaySingle = findViewById(R.id.btn_play_single)
        cardRequest = findViewById(R.id.card_request)
        cardCoin = findViewById(R.id.card_coin)
        tvOngoingTitle = findViewById(R.id.tv_ongoing_title)
        tvYourTitle = findViewById(R.id.tv_your_title)
        ivRequestIndicator = findViewById(R.id.iv_request_indicator)
        tvRecentChallengeTitle = findViewById(R.id.tv_recent_title)
        rvRecentChallenge = findViewById(R.id.rv_recent_complete_challenge)
        ivProfile = findViewById(R.id.iv_profile)
        tvPlayerName = findViewById(R.id.tv_player_name)
        tvCoins = findViewById(R.id.tv_coins)
        tvScore = findViewById(R.id.tv_score)
        tvLevel = findViewById(R.id.tv_level)
        cardLeader = findViewById(R.id.card_leaderboard)
        cardReward = findViewById(R.id.card_reward)
        btnWatchAd = findViewById(R.id.btn_watch_ad)
        ivMenu = findViewById(R.id.iv_menu)
        ivSettings = findViewById(R.id.iv_settings)
        btnShopNow = findViewById(R.id.btn_shop_now)
        layoutVip = findViewById(R.id.layout_vip)
        layoutEnglish = findViewById(R.id.layout_english)
        layoutAudioBible = findViewById(R.id.layout_audio_bible)
        FcmToken.upload(this)
        // Both helpers are created here, before any click handler, ad callback or onResume can use
        // them.
        sharedPreferenceUtils = SharedPreferenceUtils(this)
        soundUtils = SoundUtils(this)
        setEventTrigger()
        // VIP members skip both ad loads, so for them the reward card stays hidden and mRewardedAd
        // stays null.
        if (!sharedPreferenceUtils.isVipMember){
            setUpNativeAd()
            loadVideo()
        }
        // The update check runs on every creation, whatever the VIP state.
        checkAppUpdate()
        // Opens the request dialog with the current requestList, which is still empty until the
        // first request response arrives.
        cardRequest.setOnClickListener {
            soundUtils.clickSound()
            showRequests()
        }
        cardLeader.setOnClickListener {
            soundUtils.clickSound()
            val intent = Intent(this, LeaderBoardActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        cardCoin.setOnClickListener {
            soundUtils.clickSound()
            val intent = Intent(this, ShopActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        btnShopNow.setOnClickListener {
            soundUtils.clickSound()
            val intent = Intent(this, ShopActivity::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        ivMenu.setOnClickListener {
            soundUtils.clickSound()
            val menuDialog = MenuDialog(this)
            menuDialog.create()
            // The dismiss listener is attached after create(). It reloads the avatar and name from
            // preferences so that values saved while the menu was open appear in the header.
            menuDialog.dialog.setOnDismissListener {
                Glide.with(this)
                    .load(sharedPreferenceUtils.profileImage).circleCrop()
                    .apply(RequestOptions().placeholder(R.drawable.avatar))
                    .into(ivProfile)
                tvPlayerName.text = sharedPreferenceUtils.name
            }
        }
        ivSettings.setOnClickListener {
            soundUtils.clickSound()
            SettingsDialog(this).create()
        }

        ivProfile.setOnClickListener {
            soundUtils.clickSound()
            val profileDialog = ProfileDialog(this)
            profileDialog.create()
            // Same refresh as the menu dialog, so a name or picture saved from the profile dialog
            // replaces the header values on close.
            profileDialog.dialog.setOnDismissListener {
            Glide.with(this)
                .load(sharedPreferenceUtils.profileImage).circleCrop()
                .apply(RequestOptions().placeholder(R.drawable.avatar))
                .into(ivProfile)
                tvPlayerName.text = sharedPreferenceUtils.name
            }
        }
        btnPlayChallenge.setOnClickListener {
            soundUtils.clickSound()
           startActivity(Intent(this,ChallengeInviteActivity::class.java))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        btnPlaySingle.setOnClickListener {
            soundUtils.clickSound()
            startActivity(Intent(this,LevelActivity::class.java))
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        layoutEnglish.setOnClickListener {
            soundUtils.clickSound()
            // Opens another app's store listing, trying the market: scheme first.
            val packageName = "com.pellenix.bible_quiz_multiplayer"
            val uri: Uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen off this app's back stack. NEW_DOCUMENT together
            // with MULTIPLE_TASK opens it in a separate task.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        layoutAudioBible.setOnClickListener {
            soundUtils.clickSound()
            // Same market-then-web pattern as the button above, pointed at a different package.
            val packageName = "com.pellenix.audio.bible.tamil"
            val uri: Uri = Uri.parse("market://details?id=$packageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }
        // The position indexes opponentTurnList directly. This is valid because the adapter was
        // built from that same list object.
        rvOngoingChallenge.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                soundUtils.clickSound()
                val intent = Intent(this@MainActivity,ChallengeScoreActivity::class.java)
                intent.putExtra("id",opponentTurnList[position].id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        })
        rvYourTurnChallenge.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                soundUtils.clickSound()
                val intent = Intent(this@MainActivity,ChallengeScoreActivity::class.java)
                intent.putExtra("id",yourTurnList[position].id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        })
        // Indexes completedChallengesList, the list most recently passed to rvRecentChallenge's
        // adapter.
        rvRecentChallenge.addOnItemClickListener(object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                soundUtils.clickSound()
                val intent = Intent(this@MainActivity,ChallengeScoreActivity::class.java)
                intent.putExtra("id",completedChallengesList[position].id)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
            }
        })
        btnWatchAd.setOnClickListener {
            soundUtils.clickSound()
            // Hiding the card before calling showVideo stops the same ad being started twice from
            // the card. If no ad is ready, showVideo falls back to a toast.
            cardReward.visibility = View.GONE
            showVideo()
        }

        // Any broadcast with the filter's action refetches requests, ongoing challenges and
        // completed challenges. The profile header is not refreshed on this path.
        mReceiver = object : BroadcastReceiver() {
            // Define the callback for what to do when message is received
            override fun onReceive(context: Context?, intent: Intent) {
                getChallengeRequest()
                getOngoingChallenge()
                getCompletedChallenge()
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    private fun checkAppUpdate() {
        // Update info is queried asynchronously. Only the success path is handled, so a failed
        // query has no visible effect.
        appUpdateManager = AppUpdateManagerFactory.create(this)
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
            appUpdateManager!!.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                this,
                333)
        }
    }

    private fun getProfile() {
        // This is the only fetch that checks connectivity first; the other three go straight to
        // the network and report failure through onFailure.
        if (NetworkUtils().isOnline(this)) {
            val apiInterface = Api().getApiInterface(this)
            apiInterface.getProfile(sharedPreferenceUtils.accessId)
                .enqueue(object : Callback<Profile> {
                    override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
                        try {
                            // A null body, content or field trips a !!, and the resulting
                            // NullPointerException is caught below and shown as a toast. A
                            // non-zero error code leaves the cached values untouched.
                            if (response.body()!!.error == 0) {
                                val content = response.body()!!.content!!
                                sharedPreferenceUtils.coins = content.coins!!
                                sharedPreferenceUtils.score = content.score!!
                                sharedPreferenceUtils.level = content.level!!
                                // The header is redrawn only after preferences have been updated,
                                // so it shows the server's values.
                                setUpProfile()
                            }
                        } catch (e: Exception) {
                            AlertUtils().showToast(
                                this@MainActivity,
                                "Something went wrong!\n\nError:$e"
                            )
                        }
                    }

                    override fun onFailure(call: Call<Profile>, t: Throwable) {
                        AlertUtils().showToast(
                            this@MainActivity,
                            "Something went wrong!\n\nError:$t"
                        )
                    }
                })
        } else {
            // When offline, the header keeps the values that onResume already drew from
            // preferences.
            AlertUtils().showAlert(this, "No internet connection!")

        }
    }
    /**
     * Reads only from preferences, so it can run before any response arrives. For example, level
     * 3, score 450 and 120 coins display as "Level 3", "Score : 450" and "120 Coins".
     */
    private fun setUpProfile() {
        Glide.with(this)
            .load(sharedPreferenceUtils.profileImage).circleCrop()
            .apply(RequestOptions().placeholder(R.drawable.avatar))
            .into(ivProfile)
        tvPlayerName.text = sharedPreferenceUtils.name
        tvLevel.text = "Level " + sharedPreferenceUtils.level
        tvScore.text = "Score : " + sharedPreferenceUtils.score
        tvCoins.text = "${sharedPreferenceUtils.coins} Coins"
    }

    private fun getCompletedChallenge() {
        Api().getApiInterface(this)
            .getCompletedChallenges(SharedPreferenceUtils(this).accessId,
                SharedPreferenceUtils(this).userId).enqueue(object :
                Callback<Challenges> {
                override fun onResponse(
                    call: Call<Challenges>,
                    response: Response<Challenges>
                ) {
                    try {
                        if (response.body()!!.error == 0) {
                            val content = response.body()!!.content!!
                            // The cast expects a mutable list. A ClassCastException here would be
                            // caught and shown as a toast.
                            completedChallengesList= content.challenges as MutableList<Challenges.ChallengesList>
                            // An empty result hides both the title and the list. A non-zero error
                            // code, by contrast, leaves the section exactly as it was.
                            if (completedChallengesList.isNotEmpty()) {
                                tvRecentChallengeTitle.visibility = View.VISIBLE
                                rvRecentChallenge.visibility = View.VISIBLE
                                rvRecentChallenge.adapter =
                                    CompletedChallengeAdapter(
                                        this@MainActivity,
                                        completedChallengesList
                                    )

                            } else {
                                tvRecentChallengeTitle.visibility = View.GONE
                                rvRecentChallenge.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        AlertUtils().showToast(
                            this@MainActivity,
                            "Something went wrong!\n\nError:$e"
                        )
                    }
                }

                override fun onFailure(call: Call<Challenges>, t: Throwable) {
                    AlertUtils().showToast(
                        this@MainActivity,
                        "Oops! Something went wrong!\n\nError:$t"
                    )
                }
            })
    }

    private fun showRequests() {
        val viewAllRequestDialog = ViewRequestDialog(this, requestList)
        viewAllRequestDialog.create()
        // Visibility is decided from the field at dismissal time. The indicator is hidden only if
        // requestList is empty then; otherwise it stays visible.
        viewAllRequestDialog.dialog.setOnDismissListener{
            if (requestList.isEmpty()){
                ivRequestIndicator.visibility = View.GONE
            }
        }
    }

    private fun getOngoingChallenge() {
        Api().getApiInterface(this)
            .getOnGoingChallenges(
                SharedPreferenceUtils(this).accessId,
                SharedPreferenceUtils(this).userId
            ).enqueue(object :
                Callback<Challenges> {
                override fun onResponse(
                    call: Call<Challenges>,
                    response: Response<Challenges>
                ) {
                    try {
                        if (response.body()!!.error == 0) {
                            val content = response.body()!!.content!!
                            val challengesList = content.challenges as MutableList<Challenges.ChallengesList>
                            // Both lists are cleared and rebuilt only when the response has
                            // entries, so repeated fetches never duplicate items.
                            if (challengesList.isNotEmpty()) {
                                yourTurnList.clear()
                                opponentTurnList.clear()
                                challengesList.forEach {
                                   // For example, if player1Id equals the stored userId,
                                   // isYouPlayer1 is true and StatusUtils labels the status from
                                   // player 1's side. A "Your Turn" label sends the entry to
                                   // yourTurnList and any other label sends it to
                                   // opponentTurnList.
                                   val isYouPlayer1 = it.player1Id == sharedPreferenceUtils.userId
                                    // A null status throws inside the try block, and the whole
                                    // response is then abandoned with a toast.
                                    val status = StatusUtils.statusLabel(isYouPlayer1 , it.status!!)
                                    if (status == "Your Turn"){
                                        yourTurnList.add(it)
                                    }else {
                                        opponentTurnList.add(it)

                                    }
                                }
                                // Each section gets a fresh adapter over its shared list, so the
                                // adapter's positions line up with the click handlers.
                                if (yourTurnList.isNotEmpty()) {
                                    tvYourTitle.visibility = View.VISIBLE
                                    rvYourTurnChallenge.visibility = View.VISIBLE
                                    rvYourTurnChallenge.adapter =
                                        OngoingChallengeAdapter(
                                            this@MainActivity,
                                            yourTurnList
                                        )
                                }else {
                                    tvYourTitle.visibility = View.GONE
                                    rvYourTurnChallenge.visibility = View.GONE
                                }
                                if (opponentTurnList.isNotEmpty()) {
                                    tvOngoingTitle.visibility = View.VISIBLE
                                    rvOngoingChallenge.visibility = View.VISIBLE
                                    rvOngoingChallenge.adapter =
                                        OngoingChallengeAdapter(
                                            this@MainActivity,
                                            opponentTurnList
                                        )
                                }else {
                                    tvOngoingTitle.visibility = View.GONE
                                    rvOngoingChallenge.visibility = View.GONE
                                }

                            } else {
                                // With no ongoing challenges, both sections are hidden but the two
                                // list fields keep their previous entries.
                                tvYourTitle.visibility = View.GONE
                                rvYourTurnChallenge.visibility = View.GONE
                                tvOngoingTitle.visibility = View.GONE
                                rvOngoingChallenge.visibility = View.GONE
                            }
                        } else {
                            // A non-zero error code also hides both sections. The
                            // completed-challenge and request fetches instead leave their views
                            // unchanged in that case.
                            tvYourTitle.visibility = View.GONE
                            rvYourTurnChallenge.visibility = View.GONE
                            tvOngoingTitle.visibility = View.GONE
                            rvOngoingChallenge.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        AlertUtils().showToast(
                            this@MainActivity,
                            "Something went wrong!\n\nError:$e"
                        )
                    }
                }

                override fun onFailure(call: Call<Challenges>, t: Throwable) {
                    AlertUtils().showToast(
                        this@MainActivity,
                        "Oops! Something went wrong!\n\nError:$t"
                    )
                }
            })
    }

    private fun getChallengeRequest() {
        Api().getApiInterface(this)
            .getChallengeRequest(SharedPreferenceUtils(this).accessId,
                SharedPreferenceUtils(this).userId).enqueue(object :
                Callback<Request> {
                override fun onResponse(
                    call: Call<Request>,
                    response: Response<Request>
                ) {
                    try {
                        if (response.body()!!.error == 0) {
                            val content = response.body()!!.content!!
                            requestList= content.requests as MutableList<Request.RequestList>
                            // A non-empty list shows the indicator and opens the dialog
                            // automatically. This repeats on every resume and every broadcast for
                            // as long as requests remain.
                            if (requestList.isNotEmpty()) {
                                ivRequestIndicator.visibility = View.VISIBLE
                                showRequests()
                            } else {
                                ivRequestIndicator.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                        AlertUtils().showToast(
                            this@MainActivity,
                            "Something went wrong!\n\nError:$e"
                        )
                    }
                }

                override fun onFailure(call: Call<Request>, t: Throwable) {
                    AlertUtils().showToast(
                        this@MainActivity,
                        "Oops! Something went wrong!\n\nError:$t"
                    )
                }
            })
    }

    private fun setUpNativeAd() {
        // The ad unit id comes from the home_native string resource.
        val builder = AdLoader.Builder(this,getString(R.string.home_native))

        builder.forNativeAd { unifiedNativeAd ->
            if (isDestroyed) {
                unifiedNativeAd.destroy()
                return@forNativeAd
            }
            // Any previous ad is destroyed before it is replaced, so only the newest one is held
            // and onDestroy has a single ad to release.
            nativeAd?.destroy()
            nativeAd = unifiedNativeAd
            val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
            // The ad view is inflated without a parent and added after removeAllViews, so the
            // placeholder never holds more than one ad view.
            val adView = layoutInflater.inflate(R.layout.ad_unified_home,null) as NativeAdView
            populateUnifiedNativeAdView(unifiedNativeAd, adView)
            frameLayout.removeAllViews()
            frameLayout.addView(adView)
        }

        val adLoader = builder.withAdListener(object : AdListener(){
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // A load failure is only logged. The placeholder keeps whatever it already
                // contained.
                Log.d("Error:AD","Faild to load")
            }
        }).build()
        adLoader.loadAd(AdRequest.Builder().build())
    }
    /**
     * The native ad currently on screen, kept so it can be destroyed when replaced or when the
     * activity ends.
     */
    private var nativeAd : NativeAd?= null
    /**
     * The asset views are registered on adView first. Then headline, body and call-to-action are
     * filled unconditionally, while each optional asset is hidden when the ad leaves it null.
     */
    private fun populateUnifiedNativeAdView(nativeAd : NativeAd, adView : NativeAdView) {
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon

        if (icon == null)
            adView.iconView!!.visibility = View.GONE
        else { (adView.iconView as ImageView).setImageDrawable(
            icon.drawable)
            adView.iconView!!.visibility = View.VISIBLE
        }
        if (nativeAd.price == null)
            adView.priceView!!.visibility = View.GONE
        else {
            adView.priceView!!.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null)
            adView.storeView!!.visibility = View.GONE
        else {
            adView.storeView!!.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        if (nativeAd.starRating == null)
            adView.starRatingView!!.visibility = View.GONE
        else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView!!.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null)
            adView.advertiserView!!.visibility = View.GONE
        else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView!!.visibility = View.VISIBLE
        }
        // Binding happens last, after every asset view has been registered and filled in.
        adView.setNativeAd(nativeAd)
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregisterReceiver in onPause, so the receiver is registered once per
        // foreground period.
        registerReceiver(mReceiver, mIntentFilter)
        // The four fetches are started here, and setUpProfile draws the cached preferences
        // straight away. getProfile's response overwrites those values later if it succeeds.
        getProfile()
        getOngoingChallenge()
        getCompletedChallenge()
        getChallengeRequest()
        setUpProfile()
        // Re-evaluated on every resume, so a VIP state saved elsewhere shows when the user returns
        // to this screen.
        setVipMembership()
    }

    private fun setVipMembership() {
        if (sharedPreferenceUtils.isVipMember)
            layoutVip.visibility = View.VISIBLE
        else
            layoutVip.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(mReceiver)
    }

    override fun onDestroy() {
        // The held native ad is released before the activity's own teardown.
        nativeAd?.destroy()
        super.onDestroy()
    }

    private fun loadVideo() {
        val adRequest = AdRequest.Builder().build()
        // The ad unit id comes from the home_reward string resource.
        RewardedAd.load(this,getString(R.string.home_reward),adRequest, object : RewardedAdLoadCallback(){
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Log.d("TAG", loadAdError.toString())
                // On failure the reference is cleared and the reward card keeps its current
                // visibility.
                mRewardedAd = null
            }

            override fun onAdLoaded(rewardedAd: RewardedAd) {
                mRewardedAd = rewardedAd
                // The card is revealed only once an ad is actually ready to show.
                cardReward.visibility = View.VISIBLE
                Log.d("TAG", "Ad was loaded.")
            }
        })
    }

    private fun showVideo() {
        if (mRewardedAd!=null){
            // The lambda runs only when the user earns the reward. It sets the flag that the
            // dismissal callback reads.
            mRewardedAd?.show(this) {
                isRewardGranted= true }
            // The callback is attached right after show() is called on the same ad object.
            mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback(){
                override fun onAdClicked() {
                }

                override fun onAdDismissedFullScreenContent() {
                   // A rewarded ad can be shown only once. The reference is dropped on both
                   // dismissal and show failure, and the next ad is loaded, which shows the
                   // reward card again.
                   mRewardedAd = null
                   loadVideo()
                    // Coins are offered only if the reward was earned. If the user closes the ad
                    // early, the flag stays false and no dialog opens.
                    if (isRewardGranted){
                        isRewardGranted = false
                        val coinProgressDialog = CoinProgressDialog(this@MainActivity)
                        coinProgressDialog.create()
                        coinProgressDialog.setCoins(1,20)
                        // On success the coin total is read back from preferences rather than
                        // calculated here. On failure an alert is shown and the label keeps its
                        // old value.
                        coinProgressDialog.setOnCoinUpdate(object : CoinProgressDialog.UpdateListener{
                            override fun onUpdated() {
                                tvCoins.text = "${sharedPreferenceUtils.coins} Coins"
                            }
                            override fun onFailed() {
                                AlertUtils().showAlert(this@MainActivity, "Oops! Failed to add coins!")
                            }
                        })
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // A show failure drops the ad and starts loading another one, without any
                    // reward.
                    mRewardedAd = null
                    loadVideo()
                }

                override fun onAdImpression() {
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
        }else {
            // Reached when no ad has loaded yet or the last load failed.
            AlertUtils().showToast(this, "Unable to load video ad!")
        }
    }

    private fun setEventTrigger() {
        // Logs a "main_activity_open" event with a fixed item id on every creation of this
        // activity.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,"ID_MAIN")
        firebaseAnalytics.logEvent("main_activity_open",bundle)
    }
}
