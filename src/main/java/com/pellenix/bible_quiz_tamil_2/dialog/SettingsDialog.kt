/*
 * Shows a cancelable settings dialog whose single switch mirrors the stored sound-effects
 * preference. The switch is set from SharedPreferenceUtils before its listener is attached. Every
 * later toggle writes straight back, so no save step is needed when the dialog closes.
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
import com.google.android.material.switchmaterial.SwitchMaterial
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils

class SettingsDialog (val context: Context) {
    val dialog = Dialog(context)
    private lateinit var switchSound: SwitchMaterial

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_settings, null, false)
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

        switchSound = dialog.findViewById(R.id.switch_sound)
        // Set before the listener is attached, so loading the stored value does not trigger a
        // write back.
        switchSound.isChecked = SharedPreferenceUtils(context).isSoundEffectsOn
        // Each toggle is persisted at once, so closing by the icon, the back button or an outside
        // touch keeps the last state.
        switchSound.setOnCheckedChangeListener { _, isChecked ->
            SharedPreferenceUtils(context).isSoundEffectsOn = isChecked
        }

        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }
}
