/*
 * Shows a dialog that cannot be cancelled and displays the anim_video_ad drawable through Glide.
 * It stays on screen until the caller calls close(). A caller can register an UpdateListener with
 * onUpdated and onFailed through setOnCoinUpdate.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.pellenix.bible_quiz_tamil_2.R

class VideoAdProgressDialog (val context: Context) {
    val dialog = Dialog(context)
    private lateinit var ivCoinAnim: ImageView
    private var updateListener: UpdateListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_video_ad_progress, null, false)
        // Back presses and outside touches do not dismiss it, so the caller owns dismissal and
        // must call close() when its work ends.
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

        ivCoinAnim = dialog.findViewById(R.id.coin_anim)

        // Load the animation using Glide
        Glide.with(context)
            .load(R.drawable.anim_video_ad)
            .into(ivCoinAnim)
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    fun setOnCoinUpdate(updateListener: UpdateListener) {
        this.updateListener = updateListener
    }

    interface UpdateListener {
        fun onUpdated()
        fun onFailed()
    }


}
