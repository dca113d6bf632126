/*
 * Wraps a full-width Dialog with one message line. Callers set the message, show it with create()
 * and must call close() themselves, since it ignores Back and outside taps.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.pellenix.bible_quiz_tamil_2.R

/**
 * Blocking progress dialog with a message; the caller closes it.
 */
class LoadingDialog (val context: Context) {
    val dialog = Dialog(context)
    /**
     * Assigned in init, so setMessage works before or after create().
     */
    private lateinit var tvMessage: TextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_loading, null, false)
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

        // Looked up only after setContentView, since the dialog has no views until then.
        tvMessage = dialog.findViewById(R.id.tv_message)
    }

    fun setMessage(text: String) {
        tvMessage.text = text
    }

    fun create() {
        dialog.show()
    }

    /**
     * The only way the dialog goes away; dismissing a dialog that is not showing does nothing.
     */
    fun close() {
        dialog.dismiss()
    }
}
