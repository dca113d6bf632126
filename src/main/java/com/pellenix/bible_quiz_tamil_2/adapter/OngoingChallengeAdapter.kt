/*
 * Binds ongoing challenges to item_challenge rows showing the opponent's name and a turn label
 * from StatusUtils. Whether this player is player1, found by comparing the stored user id, both
 * picks the opponent's name and is passed to StatusUtils so the label is worded from this player's
 * side.
 */
package com.pellenix.bible_quiz_tamil_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.model.Challenges
import com.pellenix.bible_quiz_tamil_2.utils.SharedPreferenceUtils
import com.pellenix.bible_quiz_tamil_2.utils.StatusUtils

class OngoingChallengeAdapter(val context: Context, private val list: List<Challenges.ChallengesList>) :
    RecyclerView.Adapter<OngoingChallengeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_challenge, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val challenge = list[position]
        val isYouPlayer1 = challenge.player1Id == SharedPreferenceUtils(context).userId
        holder.tvName.text = if (isYouPlayer1) challenge.player2Name else challenge.player1Name
        // A null status is passed as -1 instead of throwing, so a row without a status still
        // binds.
        holder.tvStatus.text = StatusUtils.statusLabel(isYouPlayer1, challenge.status ?: -1)
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
    }
}
