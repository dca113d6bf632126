/*
 * Binds ranked players to item_ranking rows with rank, name and score. The order of the list
 * received is the ranking; nothing here sorts it.
 */
package com.pellenix.bible_quiz_tamil_2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.bible_quiz_tamil_2.R
import com.pellenix.bible_quiz_tamil_2.model.Leaderboard

class LeaderboardAdapter(val context: Context, private val players: List<Leaderboard.Player>) :
    RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val player = players[position]
        // Rank comes from position only, so the first entry shows "1" and equal scores still get
        // different ranks.
        holder.tvRank.text = "${position + 1}"
        holder.tvName.text = player.name
        // A null score prints as 0.
        holder.tvScore.text = "${player.score ?: 0}"
    }

    override fun getItemCount(): Int = players.size

    /**
     * Keeps the three looked-up text views for reuse across binds.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvRank: TextView = view.findViewById(R.id.tv_rank)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvScore: TextView = view.findViewById(R.id.tv_score)
    }
}
