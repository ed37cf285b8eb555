package com.zenromex.playsync.ui.log

import androidx.recyclerview.widget.DiffUtil
import com.zenromex.playsync.model.PlaylistError

/**
 * Rows are the same error when their database ids match; errors never change once stored.
 */
class LogDiffCallback : DiffUtil.ItemCallback<PlaylistError>() {
    override fun areItemsTheSame(oldItem: PlaylistError, newItem: PlaylistError): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PlaylistError, newItem: PlaylistError): Boolean = oldItem == newItem
}
