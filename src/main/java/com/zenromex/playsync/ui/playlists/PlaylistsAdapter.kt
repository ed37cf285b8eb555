/*
 * Binds Playlist rows for a RecyclerView, with PlaylistDiffCallback letting ListAdapter work out
 * which rows changed. onCreateViewHolder stores the parent context for externalClient, and
 * onBindViewHolder hands each item and its index to PlaylistViewHolder.bind. bind picks a
 * thumbnail, then shows either a sync/share menu or a plain share button depending on
 * accountsTotal, and makes each source icon open that source's uri in another app. The first row
 * also shows a one-time tooltip, whose seen flag is kept in the activity's private preferences.
 */
package com.zenromex.playsync.ui.playlists

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.amulyakhare.textdrawable.TextDrawable
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentPlaylistsRowBinding
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.SourceType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.picasso.Picasso
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ua.naiksoftware.tooltips.TooltipOverlayParams
import ua.naiksoftware.tooltips.TooltipOverlayPopup
import ua.naiksoftware.tooltips.TooltipPosition
import ua.naiksoftware.tooltips.TooltipView

class PlaylistsAdapter(val currentActivity: Activity, val onPlaylistListener: OnPlaylistListener) : ListAdapter<Playlist, PlaylistsAdapter.PlaylistViewHolder>(PlaylistDiffCallback()), KoinComponent {

    /**
     * Injected lazily through Koin; it only records exceptions that externalClient and the tooltip
     * preference writes catch instead of throwing.
     */
    private val firebaseCrashlytics: FirebaseCrashlytics by inject<FirebaseCrashlytics>()

    interface OnPlaylistListener {
        fun onPlaylistSync(playlist: Playlist, position: Int)
        fun onPlaylistShare(playlist: Playlist, position: Int)
    }

    /**
     * Read at bind time: more than one account gives each row the sync menu, while 0 or 1 gives
     * share only. Rows already bound keep their state until they are bound again.
     */
    var accountsTotal: Int = 0

    /**
     * Assigned in onCreateViewHolder and read by externalClient, so it holds a context only after
     * the first holder has been created.
     */
    private lateinit var parentContext: Context

    inner class PlaylistViewHolder(private val binding: FragmentPlaylistsRowBinding, val onPlaylistListener: OnPlaylistListener) : RecyclerView.ViewHolder(binding.root) {

        /**
         * position is the index at bind time and only decides whether the tooltip shows. Click
         * handlers read adapterPosition when clicked, so they report the row's current index after
         * the list changes.
         */
        fun bind(playlist: Playlist, position: Int) {
            binding.playlist = playlist

            // Thumbnail precedence: Spotify, then Amazon, then Deezer
            val image = playlist.sources[SourceType.Spotify]?.imageUrl
            val imageToLoad: String? = image ?: playlist.sources[SourceType.Amazon]?.imageUrl
            // Example: if Spotify has no image and Amazon has "a.jpg", "a.jpg" is used. Apple is
            // never considered, and if all three are missing the value is null and Picasso shows
            // only the placeholder.
            var nextImage = imageToLoad ?: playlist.sources[SourceType.Deezer]?.imageUrl

            // Creates TextDrawable in case we need to show it
            val builder: TextDrawable.IShapeBuilder = TextDrawable.builder()
            // Up to two leading characters in upper case, e.g. "road trip" gives "RO"; a
            // one-character name gives one letter. The same drawable serves as placeholder and
            // error image.
            val drawable: TextDrawable = builder.buildRect(playlist.name.take(2).toUpperCase(Locale.ROOT), Color.RED)

            Picasso.get()
                    .load(nextImage)
                    .placeholder(drawable)
                    .error(drawable)
                    .into(binding.rowImage)

            // Sync
            if (accountsTotal > 1) {
                binding.canSync = true

                // The listener is set again on every bind, so a recycled view drops the handler of
                // the playlist it showed before.
                binding.more.setOnClickListener {
                    PopupMenu(currentActivity, binding.more).apply {
                        inflate(R.menu.playlist_context_menu)
                        // Every item returns true, so the menu consumes all clicks, including ids
                        // other than sync and share.
                        setOnMenuItemClickListener { item ->
                            when (item?.itemId) {
                                R.id.context_sync -> {
                                    onPlaylistListener.onPlaylistSync(playlist, adapterPosition)
                                    true
                                }
                                R.id.context_share -> {
                                    onPlaylistListener.onPlaylistShare(playlist, adapterPosition)
                                    true
                                }
                                else -> true
                            }

                        }
                    }.show()
                }

                // Tooltip Tip (tip_playlists_more)
                if (position == 0) {
                    // Only the first row asks, and showMoreTooltip itself stops after the first
                    // showing.
                    showMoreTooltip(binding.more)
                }

            } else {
                binding.canSync = false

                // Tooltip Tip (tip_playlists_share)
                if (position == 0) {
                    binding.share.let {
                        showShareTooltip(it)
                    }
                }
            }

            // Share is wired in both branches, so it works whether or not sync is offered.
            binding.share.setOnClickListener {
                onPlaylistListener.onPlaylistShare(playlist, adapterPosition)
            }

            // The listener is attached only when this source has a uri.
            playlist.sources[SourceType.Spotify]?.uri?.let {
                binding.spotifyImage.setOnClickListener { _ -> externalClient(it) }
            }

            playlist.sources[SourceType.Amazon]?.uri?.let {
                binding.amazonImage.setOnClickListener { _ -> externalClient(it) }
            }

            playlist.sources[SourceType.Apple]?.uri?.let {
                binding.appleImage.setOnClickListener { _ -> externalClient(it) }
            }

            playlist.sources[SourceType.Deezer]?.uri?.let {
                binding.deezerImage.setOnClickListener { _ -> externalClient(it) }
            }

            // Applies the playlist and canSync variables now rather than on the next frame, so a
            // recycled row doesn't briefly show its old data.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        parentContext = parent.context

        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = FragmentPlaylistsRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return PlaylistViewHolder(binding, onPlaylistListener)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position)
    }

    internal fun externalClient(uri: String) {

        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(uri)

            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://" + parentContext.packageName))
            ContextCompat.startActivity(parentContext, intent, null)
        } catch (e: Exception) {
            firebaseCrashlytics.recordException(e)
        }

    }

    private fun showMoreTooltip(view: View) {
        val preferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        // Defaults to true, so the tip shows on first run.
        val tip = preferences.getBoolean(currentActivity.getString(R.string.preference_tip_sync), true)

        if (tip) {
            // Stores indicator in SharedPreferences as already seen
            try {
                val editor = preferences.edit()
                // The flag is cleared before the popup is built, so the tip is shown at most once
                // even if showing it fails; commit writes synchronously.
                editor.putBoolean(currentActivity.getString(R.string.preference_tip_sync), false)
                editor.commit()
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            // Creates Tip
            val myView = TooltipView(currentActivity, currentActivity.getString(R.string.tip_playlists_more))
            val scale: Float = currentActivity.resources.displayMetrics.density
            // Converts dp to pixels, e.g. at density 2.0 the padding is 32 px on the sides and 8
            // px on top and bottom.
            val dpAsPixels16 = (16 * scale).toInt()
            val dpAsPixels4 = (4 * scale).toInt()
            myView.setPadding(dpAsPixels16, dpAsPixels4, dpAsPixels16, dpAsPixels4)
            myView.textSize = 12f
            // Waits until the anchor has been laid out, so the overlay can be placed against its
            // measured bounds below it.
            view.doOnPreDraw {
                val params = TooltipOverlayParams(myView, view)
                        .dismissOnTouchAnchor(true)
                        .anchorClickable(true)
                        .dismissOnTouchOverlay(true)
                        .dismissOnTouchOutside(true)
                        .withTooltipPosition(TooltipPosition.BOTTOM)
                TooltipOverlayPopup().show(params, currentActivity)
            }
        }
    }

    /**
     * Works like showMoreTooltip but uses its own preference key and text, so the share tip and
     * the sync tip are each shown once on their own.
     */
    private fun showShareTooltip(view: View) {
        val preferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        val tip = preferences.getBoolean(currentActivity.getString(R.string.preference_tip_share), true)

        if (tip) {
            // Stores indicator in SharedPreferences as already seen
            try {
                val editor = preferences.edit()
                editor.putBoolean(currentActivity.getString(R.string.preference_tip_share), false)
                editor.commit()
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            // Creates Tip
            val myView = TooltipView(currentActivity, currentActivity.getString(R.string.tip_playlists_share))
            val scale: Float = currentActivity.resources.displayMetrics.density
            val dpAsPixels16 = (16 * scale).toInt()
            val dpAsPixels4 = (4 * scale).toInt()
            myView.setPadding(dpAsPixels16, dpAsPixels4, dpAsPixels16, dpAsPixels4)
            myView.textSize = 12f
            view.doOnPreDraw {
                val params = TooltipOverlayParams(myView, view)
                        .dismissOnTouchAnchor(true)
                        .anchorClickable(true)
                        .dismissOnTouchOverlay(true)
                        .dismissOnTouchOutside(true)
                        .withTooltipPosition(TooltipPosition.BOTTOM)
                TooltipOverlayPopup().show(params, currentActivity)
            }
        }
    }
}
