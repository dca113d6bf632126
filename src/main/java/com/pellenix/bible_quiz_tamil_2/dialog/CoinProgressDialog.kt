/*
 * setCoins starts the updateCoins request at once; the answer closes the dialog and then reports
 * to the single listener, with onUpdated after the returned count is saved and onFailed otherwise.
 * Callers show the dialog with create() and call setCoins; because the answer always comes later
 * on the main thread, setOnCoinUpdate may follow them in the same step.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Profile
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Blocking progress dialog that adds or spends coins on the server and closes itself when the
 * answer comes.
 */
class CoinProgressDialog (val context: Context) {
    val dialog = Dialog(context)
    /**
     * With no listener the count is still saved and a failure is silent.
     */
    private var updateListener: UpdateListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_coin_progress, null, false)
        // Back and outside taps cannot close it, so it stays until the server answers or the
        // request fails.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * type 1 adds the coins, 0 spends them. The answer arrives later on the main thread, so the
     * listener may be set after this call.
     */
    fun setCoins(type: Int, coins: Int) {
        Api().getApiInterface(context)
            .updateCoins(SharedPreferenceUtils(context).accessId, type, coins)
            .enqueue(object : Callback<Profile> {
                override fun onResponse(call: Call<Profile>, response: Response<Profile>) {
                    // Dismissed before either outcome is reported.
                    dialog.dismiss()
                    // A refusal, a null body or a missing count all count as failure.
                    val newCoins = response.body()?.takeIf { it.error == 0 }?.content?.coins
                    if (newCoins == null) {
                        updateListener?.onFailed()
                        return
                    }
                    // Saved before notifying, because listeners read the count back from
                    // preferences.
                    SharedPreferenceUtils(context).coins = newCoins
                    updateListener?.onUpdated()
                }

                override fun onFailure(call: Call<Profile>, t: Throwable) {
                    dialog.dismiss()
                    // Network or parse failures reach onFailed the same way as a refusal.
                    updateListener?.onFailed()
                }
            })
    }

    fun create() {
        dialog.show()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnCoinUpdate(updateListener: UpdateListener) {
        this.updateListener = updateListener
    }

    interface UpdateListener {
        fun onUpdated()
        fun onFailed()
    }
}
