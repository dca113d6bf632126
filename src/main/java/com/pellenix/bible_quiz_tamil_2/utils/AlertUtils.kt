/*
 * Stateless helpers for user messages: a short toast, and a modal alert whose OK button only
 * closes it. The alert needs an activity context to be shown.
 */
package com.pellenix.bible_quiz_tamil_2.utils

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

class AlertUtils {
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showAlert(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }
}
