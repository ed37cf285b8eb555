/*
 * Shows PlaylistError entries in a RecyclerView, one data-bound row each. Lists arrive through
 * ListAdapter's submitList, which diffs them with LogDiffCallback; onCreateViewHolder inflates a
 * row binding, and onBindViewHolder passes the item at a position to its holder.
 */
package com.zenromex.playsync.ui.log

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenromex.playsync.databinding.FragmentLogRowBinding
import com.zenromex.playsync.model.PlaylistError

class LogAdapter() : ListAdapter<PlaylistError, LogAdapter.LogViewHolder>(LogDiffCallback()) {

    private lateinit var parentContext: Context

    inner class LogViewHolder(private val binding: FragmentLogRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(playlistError: PlaylistError) {
            binding.playlistError = playlistError
            // Applies the new error to the views now rather than at the next frame, so a recycled
            // row never draws the previous item's text.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        parentContext = parent.context
        val binding = FragmentLogRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LogViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val playlistErrorAtPosition = getItem(position)
        holder.bind(playlistErrorAtPosition)
    }
}
