package com.zenromex.playsync.ui.accounts

import androidx.recyclerview.widget.DiffUtil
import com.zenromex.playsync.model.Advise

/**
 * Rows are the same advice when their ids match; data class equality catches any changed text.
 */
class AdviseDiffCallback : DiffUtil.ItemCallback<Advise>() {
    override fun areItemsTheSame(oldItem: Advise, newItem: Advise): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: Advise, newItem: Advise): Boolean = oldItem == newItem
}
