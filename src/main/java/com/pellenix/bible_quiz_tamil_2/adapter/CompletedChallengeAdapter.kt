/*
 * Binds finished challenges to item_challenge rows, each showing the opponent's name and the final
 * score from this player's side. The stored user id decides which side is "You", and it is read
 * from preferences on every bind.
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

class CompletedChallengeAdapter(val context: Context, private val list: List<Challenges.ChallengesList>) :
    RecyclerView.Adapter<CompletedChallengeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_challenge, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val challenge = list[position]
        // For example "You 7 - 5 Opponent", this player's score first.
        if (challenge.player1Id == SharedPreferenceUtils(context).userId) {
            holder.tvName.text = challenge.player2Name
            holder.tvStatus.text = "You ${challenge.player1Score ?: 0} - ${challenge.player2Score ?: 0} Opponent"
        } else {
            holder.tvName.text = challenge.player1Name
            holder.tvStatus.text = "You ${challenge.player2Score ?: 0} - ${challenge.player1Score ?: 0} Opponent"
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * Looks up both text views once per row, so rebinding does not search the layout again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvStatus: TextView = view.findViewById(R.id.tv_status)
    }
}
