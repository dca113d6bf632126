/*
 * Handles the server reply to a request that notifies the challenge opponent. The loading dialog
 * is closed first in every outcome. A success code shows a short toast, while a null body or a
 * network failure shows an alert with the error text.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.widget.Toast
import com.pellenix.bible_quiz_tamil_2.dialog.LoadingDialog
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotifyOpponentCallback(private val loadingDialog: LoadingDialog, private val activity: ChallengeScoreActivity) :
    Callback<Auth> {

    override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
        loadingDialog.close()
        try {
            // A non-zero error code shows nothing. A null body throws at the !! check and is
            // caught below.
            if (response.body()!!.error == 0) {
                Toast.makeText(activity, "Notified opponent", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            AlertUtils().showAlert(activity, "Something went wrong!\n\nError:$e")
        }
    }

    override fun onFailure(call: Call<Auth>, t: Throwable) {
        loadingDialog.close()
        AlertUtils().showAlert(activity, "Oops! Something went wrong!\n\nError:$t")
    }
}
