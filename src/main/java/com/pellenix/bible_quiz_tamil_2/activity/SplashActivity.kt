/*
 * Chooses between registering and opening home by whether an access id is stored. On first run
 * register calls the server, saves the returned ids and name, shows NameUpdateDialog and opens
 * MainActivity when that dialog is dismissed; any error leaves the player on the splash screen
 * with an alert.
 */
package com.pellenix.bible_quiz_tamil_2.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.dialog.NameUpdateDialog
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * First run: registers the player, then lets them name themselves before home opens.
 * Later runs open home at once.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        if (SharedPreferenceUtils(this).accessId.isEmpty())
            register()
        else
            openMain()
    }

    private fun register() {
        Api().getApiInterface(this).register().enqueue(object : Callback<Auth> {
            override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                try {
                    // A null body, content, userId, playerId or accessId throws a
                    // NullPointerException that the catch below turns into an alert.
                    if (response.body()!!.error == 0) {
                        val content = response.body()!!.content!!
                        val sharedPreferenceUtils = SharedPreferenceUtils(this@SplashActivity)
                        sharedPreferenceUtils.userId = content.userId!!
                        sharedPreferenceUtils.playerId = content.playerId!!
                        // A missing name is saved as empty rather than failing registration.
                        sharedPreferenceUtils.name = content.name ?: ""
                        // Stored last: a later run registers again unless all of it was saved.
                        sharedPreferenceUtils.accessId = content.accessId!!

                        // Shown as it is, without onEdit(): the player must name themselves.
                        val nameUpdateDialog = NameUpdateDialog(this@SplashActivity)
                        // The listener is attached before create() so that every way the dialog
                        // closes leads to home.
                        nameUpdateDialog.dialog.setOnDismissListener {
                            openMain()
                        }
                        nameUpdateDialog.create()
                    } else
                        AlertUtils().showAlert(this@SplashActivity, "Something went wrong!")
                } catch (e: Exception) {
                    AlertUtils().showAlert(this@SplashActivity, "Something went wrong!\n\nError:$e")
                }
            }

            override fun onFailure(call: Call<Auth>, t: Throwable) {
                AlertUtils().showAlert(this@SplashActivity, "Oops! Something went wrong!\n\nError:$t")
            }
        })
    }

    /**
     * finish() takes the splash off the back stack, so Back from home does not return here.
     */
    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
