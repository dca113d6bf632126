/*
 * Shows the player's pending challenge requests in a full-width dialog and sends each answer to
 * the server. The dialog is configured once in init, and create() only shows it. The adapter binds
 * rows straight from the list the caller passed in. A successful answer removes that entry from
 * the list, dismisses the dialog and sends a broadcast. A failed answer leaves both the list and
 * the dialog as they were.
 */
package com.pellenix.bible_quiz_tamil_2.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.app.Api
import com.pellenix.bible_quiz_tamil_2.model.Auth
import com.pellenix.bible_quiz_tamil_2.model.Request
import com.pellenix.bible_quiz_tamil_2.utils.AlertUtils
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Lists the pending challenge requests. An answered request is removed from the caller's own list
 * and the dialog closes: the home screen's reload opens it again while requests are left.
 */
class ViewRequestDialog (val context: Context, private val requests: MutableList<Request.RequestList>) {
    /**
     * Owned by this object for its whole life: init configures it, and answerRequest dismisses it
     * after a successful answer.
     */
    val dialog = Dialog(context)

    init {
        // Must run before setContentView below, because Android refuses window features requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_view_request, null, false)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setContentView(view)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Set after setContentView, so the window spans the screen width while its height follows
        // the content.
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // The lookup is on the dialog rather than the inflated view, and it finds the list only
        // because setContentView has already attached the layout.
        dialog.findViewById<RecyclerView>(R.id.rv_requests).adapter = RequestAdapter()
    }

    /**
     * accept 1 accepts the request, 0 declines it.
     */
    private fun answerRequest(request: Request.RequestList, accept: Int) {
        // The access id is read from preferences when the call is made. request.id!! throws if the
        // server sent a request without an id.
        Api().getApiInterface(context)
            .answerRequest(SharedPreferenceUtils(context).accessId, request.id!!, accept)
            .enqueue(object : Callback<Auth> {
                override fun onResponse(call: Call<Auth>, response: Response<Auth>) {
                    // A missing body also lands here, because null != 0. Only an explicit error of
                    // 0 counts as success, and on failure the dialog stays open for another try.
                    if (response.body()?.error != 0) {
                        AlertUtils().showToast(context, "Something went wrong!")
                        return
                    }
                    // Removing it from the shared list means any code holding that list sees the
                    // answered request gone before the broadcast goes out.
                    requests.remove(request)
                    dialog.dismiss()
                    // The home screen reloads its requests and challenges on this broadcast.
                    context.sendBroadcast(Intent("OPEN_NEW_ACTIVITY"))
                }

                // On a network or parsing failure nothing is removed and the dialog stays open, so
                // the player can press again.
                override fun onFailure(call: Call<Auth>, t: Throwable) {
                    AlertUtils().showToast(context, "Oops! Something went wrong!\n\nError:$t")
                }
            })
    }

    /**
     * Shows the instance built in init. Calling it after a dismissal shows that same dialog again.
     */
    fun create() {
        dialog.show()
    }

    /**
     * Caches the three row views, so binding does not search the row again.
     */
    class RequestHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val btnAccept: Button = view.findViewById(R.id.btn_accept)
        val btnDecline: Button = view.findViewById(R.id.btn_decline)
    }

    inner class RequestAdapter : RecyclerView.Adapter<RequestHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestHolder {
            return RequestHolder(LayoutInflater.from(context).inflate(R.layout.item_request, parent, false))
        }

        override fun getItemCount(): Int {
            return requests.size
        }

        /**
         * Each listener captures the request object, not the position, so answerRequest removes
         * exactly that entry even if the list has shifted since binding.
         */
        override fun onBindViewHolder(holder: RequestHolder, position: Int) {
            val request = requests[position]
            holder.tvName.text = request.name
            holder.btnAccept.setOnClickListener { answerRequest(request, 1) }
            holder.btnDecline.setOnClickListener { answerRequest(request, 0) }
        }
    }
}
