package com.zenromex.playsync.ui.playlists

import androidx.recyclerview.widget.DiffUtil
import com.zenromex.playsync.model.Playlist

/**
 * Playlists are keyed by name, as in the database. Content equality includes syncProgress, so a
 * progress change redraws the row's progress bar.
 */
class PlaylistDiffCallback : DiffUtil.ItemCallback<Playlist>() {
    override fun areItemsTheSame(oldItem: Playlist, newItem: Playlist): Boolean = oldItem.name == newItem.name

    override fun areContentsTheSame(oldItem: Playlist, newItem: Playlist): Boolean = oldItem == newItem
}
