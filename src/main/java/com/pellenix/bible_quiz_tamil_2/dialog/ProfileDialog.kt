/*
 * Shows a cancelable profile card with the player's avatar, name and player id, all read from
 * SharedPreferenceUtils when the dialog is built. Tapping the avatar area opens an AvatarDialog,
 * and tapping the name card opens a NameUpdateDialog in edit mode. Each child's UpdateListener
 * refreshes this card by reading the stored value again rather than receiving it, so a child has
 * to save to preferences before it notifies.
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils

class ProfileDialog (val context: Context) {
    val dialog = Dialog(context)
    private lateinit var rlProfile: RelativeLayout
    private lateinit var cardName: CardView
    private lateinit var tvName: TextView
    private lateinit var ivProfile: ImageView
    private lateinit var tvPlayerId: TextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_profile, null, false)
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

        // Getting the view's
        rlProfile = dialog.findViewById(R.id.rl_profile)
        cardName = dialog.findViewById(R.id.card_name)
        tvName = dialog.findViewById(R.id.tv_name)
        ivProfile = dialog.findViewById(R.id.iv_profile)
        tvPlayerId = dialog.findViewById(R.id.tv_player_id)

        // The avatar drawable stands in while the stored image loads, and circleCrop draws the
        // image as a circle.
        Glide.with(context)
            .load(SharedPreferenceUtils(context).profileImage)
            .circleCrop()
            .apply(RequestOptions().placeholder(R.drawable.avatar))
            .into(ivProfile)

        tvName.text = SharedPreferenceUtils(context).name
        tvPlayerId.text = "Player Id: ${SharedPreferenceUtils(context).playerId}"

        rlProfile.setOnClickListener {
            val avatarDialog = AvatarDialog(context)
            avatarDialog.create()
            // On update the image is loaded again from preferences, so the same Glide chain as
            // above is repeated here.
            avatarDialog.setOnAvatarUpdate(object: AvatarDialog.UpdateListener {
                override fun onUpdated() {
                    Glide.with(context)
                        .load(SharedPreferenceUtils(context).profileImage)
                        .circleCrop()
                        .apply(RequestOptions().placeholder(R.drawable.avatar))
                        .into(ivProfile)
                }
            })
        }

        cardName.setOnClickListener {
            val nameDialog = NameUpdateDialog(context)
            nameDialog.create()
            // NameUpdateDialog binds its views in its constructor, so setName and onEdit work even
            // after create() has already shown it.
            nameDialog.setName(SharedPreferenceUtils(context).name)
            nameDialog.onEdit()
            nameDialog.setOnNameUpdate(object: NameUpdateDialog.UpdateListener {
                override fun onUpdated() {
                    // Reads the name that NameUpdateDialog saved to preferences just before
                    // calling this.
                    tvName.text = SharedPreferenceUtils(context).name
                }
            })
        }

        // iv_close is looked up inline because no field needs to keep it.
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
