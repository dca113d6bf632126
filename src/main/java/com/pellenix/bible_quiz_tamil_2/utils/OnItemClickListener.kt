/*
 * Adds row-click handling to a RecyclerView without touching its adapter. Each row view gets a
 * click listener when it attaches and loses it when it detaches. A click reports the row's adapter
 * position at the moment of the click, not at the moment of binding.
 */
package com.pellenix.bible_quiz_tamil_2.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Set again on every attach, because a recycled view comes back with its listener
            // cleared.
            view.setOnClickListener {
                val position = getChildAdapterPosition(view)
                // A row being removed has no position.
                if (position != RecyclerView.NO_POSITION)
                    onClickListener.onItemClicked(position, view)
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            // Clearing it drops the reference to onClickListener from a view that has left the
            // screen.
            view.setOnClickListener(null)
        }
    })
}
