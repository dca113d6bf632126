/*
 * Wraps a cancelable full-width Dialog holding four avatar images. A tap sends that avatar's
 * resource URI to updateAvatar behind a LoadingDialog; on success the URI is written to
 * preferences, the listener is told and the picker closes, while on any error only a toast shows
 * and preferences keep the old image. The listener may be set after create() because answers
 * always come later.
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
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lets the player pick one of the shipped avatars; it is saved on the server, then locally.
 */
class AvatarDialog (val context: Context) {
    val dialog = Dialog(context)
    /**
     * Optional; with no listener a chosen avatar is still stored.
     */
    private var updateListener: UpdateListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_avatar, null, false)
        // An outside tap or Back dismisses it without any request.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setContentView(view)
        // The window background is made transparent so only the layout's own drawing shows around
        // the content.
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

        // forEachIndexed maps view order to file names: the third image, index 2, sends avatar_3.
        listOf(R.id.iv_avatar_1, R.id.iv_avatar_2, R.id.iv_avatar_3, R.id.iv_avatar_4)
            .forEachIndexed { index, viewId ->
                dialog.findViewById<ImageView>(viewId).setOnClickListener {
                    // A URI into this package's drawable resources, so the profile image names a
                    // bundled drawable rather than an uploaded file.
                    updateAvatar("android.resource://com.pellenix.bible_quiz_tamil_2/drawable/avatar_${index + 1}")
                }
            }
    }

    private fun updateAvatar(profileImage: String) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setMessage("Updating...")
        loadingDialog.create()
        Api().getApiInterface(context)
            .updateAvatar(SharedPreferenceUtils(context).accessId, profileImage)
            .enqueue(object : Callback<Auth> {
                override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                    // Closed first on every path, before any toast or listener call.
                    loadingDialog.close()
                    // A null body also counts as failure, and the picker closes, so the player
                    // must reopen it to try again.
                    if (response.body()?.error != 0) {
                        AlertUtils().showToast(context, "Something went wrong!")
                        dialog.dismiss()
                        return
                    }
                    // Saved before notifying, because listeners read the image back from
                    // preferences.
                    SharedPreferenceUtils(context).profileImage = profileImage
                    updateListener?.onUpdated()
                    dialog.dismiss()
                }

                override fun onFailure(call: Call<Auth>, t: Throwable) {
                    loadingDialog.close()
                    AlertUtils().showToast(context, "Something went wrong!")
                    dialog.dismiss()
                }
            })
    }

    fun create() {
        dialog.show()
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnAvatarUpdate(updateListener: UpdateListener) {
        this.updateListener = updateListener
    }

    interface UpdateListener {
        fun onUpdated()
    }
}
