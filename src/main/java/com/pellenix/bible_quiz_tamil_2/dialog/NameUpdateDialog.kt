/*
 * Shows a dialog that cannot be cancelled, where the player enters a name that is sent to the
 * server through Api's updateName call, keyed by the stored accessId. The update button trims and
 * checks the text. Then updateProfile shows a LoadingDialog and enqueues the request. When the
 * response has an error value of 0, it writes the name to SharedPreferenceUtils before calling the
 * registered UpdateListener. Callers build the dialog, may prefill it with setName and switch it
 * to edit mode with onEdit, and register the listener before the response arrives. The request's
 * success, error code, exception and failure paths all end by dismissing the dialog.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NameUpdateDialog (val context: Context) {
    val dialog = Dialog(context)
    private lateinit var etName: EditText
    private lateinit var btnUpdate: Button
    private lateinit var ivClose: ImageView

    /**
     * Set by setOnNameUpdate; while null, a successful update still saves the name but notifies no
     * one.
     */
    private var updateListener: UpdateListener? = null

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_edit_name, null, false)
        // Neither an outside touch nor the back button closes this dialog, so it leaves only
        // through the close icon or the end of the request.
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

        // Getting the view's
        ivClose = dialog.findViewById(R.id.iv_close)
        etName = dialog.findViewById(R.id.et_name)
        btnUpdate = dialog.findViewById(R.id.btn_update)

        btnUpdate.setOnClickListener {
            // Trimmed so that " abc " is saved as "abc", and input of only spaces counts as blank
            // and gets the field error instead of a request.
            val playerName = etName.text.toString().trim()
            if (playerName.isBlank()) {
                etName.error = "Enter your name."
                return@setOnClickListener
            }

            updateProfile(playerName)
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setName(name: String) {
        etName.setText(name)
    }

    /**
     * Shows the close icon and relabels the button, as ProfileDialog does when an existing name is
     * being changed.
     */
    fun onEdit() {
        ivClose.visibility = View.VISIBLE
        btnUpdate.text = "Update"
    }

    private fun updateProfile(playerName: String) {
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setMessage("Updating...")
        loadingDialog.create()
        val retrofit = Api()
        val apiInterface = retrofit.getApiInterface(context)
        val preference = SharedPreferenceUtils(context)
        apiInterface.updateName(preference.accessId, playerName).enqueue(object: Callback<Auth> {
            override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                try {
                    loadingDialog.close()
                    // A null body, as Retrofit gives for a non-success HTTP status, makes !!
                    // throw, and the catch below turns that into the same toast and dismissal.
                    val auth = response.body()!!
                    // Any nonzero error code leaves the stored name unchanged and the listener
                    // uncalled.
                    if (auth.error != 0) {
                        AlertUtils().showToast(context, "Something went wrong!")
                        dialog.dismiss()
                        return
                    }

                    // Saved before the listener runs because ProfileDialog's listener reads the
                    // name back from SharedPreferenceUtils.
                    SharedPreferenceUtils(context).name = playerName
                    updateListener?.onUpdated()
                    dialog.dismiss()
                } catch (e: Exception) {
                    AlertUtils().showToast(context, "Something went wrong!")
                    dialog.dismiss()
                }
            }

            // On a network or conversion failure nothing is saved and the listener is not called.
            override fun onFailure(call: Call<Auth>, t: Throwable) {
                loadingDialog.close()
                AlertUtils().showToast(context, "Something went wrong!")
                dialog.dismiss()
            }
        })
    }

    fun setOnNameUpdate(updateListener: UpdateListener) {
        this.updateListener = updateListener
    }

    fun create() {
        dialog.show()
    }

    fun close() {
        dialog.dismiss()
    }

    interface UpdateListener {
        fun onUpdated()
    }
}
