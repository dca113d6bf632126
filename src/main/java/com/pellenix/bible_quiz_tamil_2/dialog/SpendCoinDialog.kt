/*
 * Shows a cancelable choice between watching an ad and spending coins, and reports the pick
 * through SelectListener. Each button calls its own listener method, if one is set, and then
 * dismisses the dialog. A caller should therefore register with setOnSelectListener before the
 * user can tap. Closing by the back button or an outside touch reports nothing.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.pellenix.bible_quiz_tamil_2.R

class SpendCoinDialog (val context: Context) {
    val dialog = Dialog(context)
    private lateinit var btnWatchAd: Button
    private lateinit var btnCoins: Button

    /**
     * Null until setOnSelectListener is called; with no listener a tap only closes the dialog.
     */
    private var selectListener: SelectListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_spend_coins, null, false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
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

        // Getting views
        btnWatchAd = dialog.findViewById(R.id.btn_watch_ad)
        btnCoins = dialog.findViewById(R.id.btn_spend_coins)

        btnWatchAd.setOnClickListener {
            // The listener is called before dismiss, and the dialog closes whether or not a
            // listener is registered.
            if (selectListener != null)
                selectListener!!.onWatchAdSelected()

            dialog.dismiss()
        }

        btnCoins.setOnClickListener {
            if (selectListener != null)
                selectListener!!.onCoinSelected()

            dialog.dismiss()
        }
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    fun setOnSelectListener(selectListener: SelectListener) {
        this.selectListener = selectListener
    }

    /**
     * One of these is called per button tap, matching the button; neither is called when the
     * dialog is cancelled.
     */
    interface SelectListener {
        fun onWatchAdSelected()
        fun onCoinSelected()
    }
}
