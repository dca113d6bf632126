/*
 * Wraps a cancelable full-width Dialog with a profile row, a settings row and a close icon. Each
 * tap on a row builds a new ProfileDialog or SettingsDialog over the menu, and nothing here keeps
 * track of them afterwards.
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
import android.widget.TextView
import com.pellenix.bible_quiz_tamil_2.R

/**
 * Rows that open the profile and settings dialogs. The menu stays open under them, so the home
 * screen re-reads avatar and name once the menu itself is closed.
 */
class MenuDialog (val context: Context) {
    val dialog = Dialog(context)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_menu, null, false)
        // Back, an outside tap and the close icon all dismiss it, so a dismiss listener on dialog
        // fires for every way out.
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

        // Repeated taps open another ProfileDialog each time, stacked over the menu.
        dialog.findViewById<TextView>(R.id.tv_profile).setOnClickListener {
            ProfileDialog(context).create()
        }

        dialog.findViewById<TextView>(R.id.tv_settings).setOnClickListener {
            SettingsDialog(context).create()
        }

        // Does the same as Back or an outside tap.
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun create() {
        dialog.show()
    }
}
