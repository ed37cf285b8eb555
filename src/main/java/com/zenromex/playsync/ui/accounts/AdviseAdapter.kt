/*
 * Shows a list of Advise rows, each bound to its item through data binding. Each row has a
 * background image loaded from the item's URL, or a default drawable, and an action button that
 * opens the item's action string as a URI. ListAdapter diffs each submitted list with
 * AdviseDiffCallback, onCreateViewHolder inflates the row bindings, and onBindViewHolder hands the
 * item at each position to its holder.
 */
package com.zenromex.playsync.ui.accounts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentAdviseRowBinding
import com.zenromex.playsync.model.Advise
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdviseAdapter : ListAdapter<Advise, AdviseAdapter.AdviseViewHolder>(AdviseDiffCallback()), KoinComponent {

    /**
     * Set from the parent in every onCreateViewHolder and read by the click listeners to start
     * activities. RecyclerView creates a holder before binding it, so this is set before any
     * click.
     */
    private lateinit var parentContext: Context
    internal val firebaseCrashlytics by inject<FirebaseCrashlytics>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdviseViewHolder {
        parentContext = parent.context
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding = FragmentAdviseRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdviseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AdviseViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class AdviseViewHolder(private val binding: FragmentAdviseRowBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(advise: Advise) {
            binding.advise = advise

            // Picasso the background image !
            if (advise.backgroundUrl != null) {
                // The placeholder and error use the same default drawable, so a slow or failed
                // load looks like a row with no URL.
                Picasso
                        .get()
                        .load(advise.backgroundUrl)
                        .placeholder(R.drawable.generic_background_1)
                        .error(R.drawable.generic_background_1)
                        .into(binding.rowBackground)
            } else {
                // A recycled row drops the earlier item's image, or its pending load.
                Picasso.get().cancelRequest(binding.rowBackground)
                binding.rowBackground.setImageResource(R.drawable.generic_background_1)
            }

            binding.rowAction.setOnClickListener {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(advise.action)
                    // If no app can open the URI, startActivity throws. The catch records the
                    // exception to Crashlytics and the tap does nothing.
                    ContextCompat.startActivity(parentContext, intent, null)
                } catch (e: Exception) {
                    firebaseCrashlytics.recordException(e)
                }
            }

            // Applies the binding changes now rather than on the next frame, so the row is
            // measured with this item's values and not a recycled row's.
            binding.executePendingBindings()
        }
    }
}
