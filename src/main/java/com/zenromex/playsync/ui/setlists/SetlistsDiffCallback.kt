/*
 * Tells DiffUtil which setlist rows stay the same across list updates and which need rebinding.
 */
package com.zenromex.playsync.ui.setlists

import androidx.recyclerview.widget.DiffUtil
import com.zenromex.playsync.network.SetlistFM

/**
 * Setlists are keyed by their setlist.fm id.
 */
class SetlistsDiffCallback : DiffUtil.ItemCallback<SetlistFM>() {
    override fun areItemsTheSame(oldItem: SetlistFM, newItem: SetlistFM): Boolean = oldItem.id == newItem.id

    /**
     * A false here rebinds the row in place, and equals decides which.
     */
    override fun areContentsTheSame(oldItem: SetlistFM, newItem: SetlistFM): Boolean = oldItem == newItem
}
