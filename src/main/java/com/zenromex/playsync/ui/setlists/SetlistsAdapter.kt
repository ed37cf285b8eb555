/*
 * Shows a list of SetlistFM items as RecyclerView rows, and ListAdapter diffs each new list
 * through SetlistsDiffCallback. Binding a row hands the setlist to the data binding and splits its
 * event date into day, month and year views. Binding also enables the row's sync control only
 * while accountsTotal is above zero, and sync taps go to the OnSetlistListener given at
 * construction. Koin injects FirebaseCrashlytics, which records failures to parse a date or to
 * write a preference. A tooltip helper shows its tip only while a flag in the activity's
 * preferences is still true, and clears the flag first.
 */
package com.zenromex.playsync.ui.setlists

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentSetlistsRowBinding
import com.zenromex.playsync.network.SetlistFM
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ua.naiksoftware.tooltips.TooltipOverlayParams
import ua.naiksoftware.tooltips.TooltipOverlayPopup
import ua.naiksoftware.tooltips.TooltipPosition
import ua.naiksoftware.tooltips.TooltipView

class SetlistsAdapter(
    val currentActivity: Activity,
    val onSetlistListener: OnSetlistListener
) :
    ListAdapter<SetlistFM, SetlistsAdapter.SetlistsViewHolder>(SetlistsDiffCallback()), KoinComponent {

    /**
     * This is read only inside bind, so after changing it the rows must be bound again (for
     * example by notifying the adapter) before canSync changes on screen.
     */
    var accountsTotal: Int = 0
    @SuppressLint("StaticFieldLeak")
    private lateinit var parentContext: Context
    /**
     * Koin resolves this lazily on first use, so the Koin module that provides it must be started
     * before any row fails to parse its date.
     */
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SetlistsViewHolder {
        parentContext = parent.context
        return SetlistsViewHolder(
            FragmentSetlistsRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), onSetlistListener
        )
    }

    override fun onBindViewHolder(holder: SetlistsViewHolder, position: Int) {
        val setlistFM = getItem(position)
        holder.bind(setlistFM, position)
    }

    /**
     * This is an inner class so that bind can read the adapter's accountsTotal and
     * firebaseCrashlytics.
     */
    inner class SetlistsViewHolder(
        private val binding: FragmentSetlistsRowBinding,
        val onSetlistListener: OnSetlistListener
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder keeps its own formatter because SimpleDateFormat has mutable state. The
         * formatter is lenient by default, so "32-01-2019" rolls over to 1 Feb 2019 instead of
         * failing.
         */
        @SuppressLint("SimpleDateFormat")
        var format = SimpleDateFormat("dd-MM-yyyy")

        fun bind(setlist: SetlistFM, position: Int) {
            binding.apply {
                this.setlist = setlist

                //Format the set date
                try {
                    // Expects dd-MM-yyyy, e.g. "07-03-2019" shows day 7, month Mar, year 2019. On
                    // a parse failure the error is recorded and the three date views are emptied,
                    // so a recycled row shows no earlier setlist's date.
                    val eventDate: Date? = format.parse(setlist.eventDate)

                    // Pattern "d" has no leading zero (7, not 07), "MMM" gives the locale's short
                    // month name, and "yyyy" gives four digits.
                    rowDateDay.text = DateFormat.format("d", eventDate)
                    rowDateMonth.text = DateFormat.format("MMM", eventDate)
                    rowDateYear.text = DateFormat.format("yyyy", eventDate)
                } catch (e: ParseException) {
                    rowDateDay.text = ""
                    rowDateMonth.text = ""
                    rowDateYear.text = ""
                    // Log the exception
                    firebaseCrashlytics.recordException(e)
                }

                // canSync is set on every bind because a recycled row may still hold the value
                // from its earlier setlist.
                if (accountsTotal > 0) {
                    canSync = true

                    sync.setOnClickListener {
                        // adapterPosition is read at click time, so it gives the row's current
                        // place even if items moved after bind, while the position argument could
                        // be stale.
                        onSetlistListener.onSetlistSync(setlist, adapterPosition, this.sync)
                    }

                } else {
                    canSync = false
                }

                // This pushes the setlist and canSync bindings into the views now instead of on
                // the next frame, so the row is measured with its real content.
                executePendingBindings()
            }
        }
    }

    /**
     * The view passed in is the row's sync control, so the receiver can anchor UI to it.
     */
    interface OnSetlistListener {
        fun onSetlistSync(setlist: SetlistFM, position: Int, view: View)
    }

    /**
     * The preference defaults to true, so the tip shows once and is then turned off for this
     * activity's preferences.
     */
    private fun showSyncTooltip(view: View) {

        val preferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        val tipSetlistSync = preferences.getBoolean(
            currentActivity.getString(R.string.preference_tip_setlist_sync),
            true
        )

        if (tipSetlistSync) {

            // Update the preference tip
            try {
                val editor = preferences.edit()
                editor.putBoolean(
                    currentActivity.getString(R.string.preference_tip_setlist_sync),
                    false
                )
                // commit writes synchronously. The flag is cleared before the tooltip is built, so
                // a failure while showing it still won't make the tip appear again.
                editor.commit()
            } catch (e: Exception) {
                // Log the exception
                firebaseCrashlytics.recordException(e)
            }

            // Build the tooltip
            val message = currentActivity.getString(R.string.tip_setlists_sync)
            val tooltipView = TooltipView(currentActivity, message)

            // This converts dp to pixels: at density 2.0 the padding becomes 32 px on the left and
            // right and 8 px on the top and bottom.
            val density: Float = currentActivity.resources.displayMetrics.density
            tooltipView.setPadding(
                (16 * density).toInt(),
                (4 * density).toInt(),
                (16 * density).toInt(),
                (4 * density).toInt()
            )

            tooltipView.textSize = 12f

            // This waits until the anchor has been laid out, so its position is known when the
            // overlay is placed against it.
            view.doOnPreDraw {
                // Show the tooltip below the anchor view
                val tooltipOverlayParams = TooltipOverlayParams(tooltipView, view)
                    .dismissOnTouchAnchor(true)
                    .anchorClickable(true)
                    .dismissOnTouchOverlay(true)
                    .dismissOnTouchOutside(true)
                    .withTooltipPosition(TooltipPosition.BOTTOM)

                val tooltipOverlayPopup = TooltipOverlayPopup()
                tooltipOverlayPopup.show(tooltipOverlayParams, currentActivity)
            }
        }
    }
}
