/*
 * Fills one playlist row from the playlist and canSync variables: the name text, one icon per
 * service found in the playlist's source map, a progress bar while sync progress is above zero,
 * and the more and share buttons. setCanSync and setPlaylist set bits 0x1 and 0x2 and request a
 * rebind; executeBindings takes and clears those bits and updates only what depends on them. No
 * LiveData or observable is registered, and onFieldChange always returns false. Changes made
 * inside a Playlist object therefore reach the views only after setPlaylist or invalidateAll is
 * called again.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;
import com.zenromex.playsync.model.Playlist;
import com.zenromex.playsync.model.PlaylistSource;
import com.zenromex.playsync.model.SourceType;

import java.util.Map;

public class FragmentPlaylistsRowBindingImpl extends FragmentPlaylistsRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The row image has an id but no bound expression, so it sits at slot 9 and keeps its tag.
        sViewsWithIds.put(R.id.row_image, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPlaylistsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills ten slots from the inflated tree, and the casts below pick each view
        // by its slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With zero local fields this binding observes nothing and redraws only when a setter or
        // invalidateAll marks it dirty.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[2]
            );
        this.amazonImage.setTag(null);
        this.appleImage.setTag(null);
        this.deezerImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.more.setTag(null);
        this.progressBar.setTag(null);
        this.rowName.setTag(null);
        this.share.setTag(null);
        this.spotifyImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in both masks 0x7 and 0x6, so the next pass recomputes every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // any other id returns false
        if (BR.canSync == variableId) {
            setCanSync((java.lang.Boolean) variable);
        }
        else if (BR.playlist == variableId) {
            setPlaylist((com.zenromex.playsync.model.Playlist) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCanSync(@Nullable java.lang.Boolean CanSync) {
        this.mCanSync = CanSync;
        synchronized(this) {
            // Bit 0x1 lies outside mask 0x6, so a canSync change only recomputes the more and
            // share buttons.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.canSync);
        super.requestRebind();
    }
    public void setPlaylist(@Nullable com.zenromex.playsync.model.Playlist Playlist) {
        this.mPlaylist = Playlist;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.playlist);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter call during the pass sets new bits and
        // schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean canSync = mCanSync;
        Playlist playlist = mPlaylist;
        String playlistName = null;
        Map<SourceType, PlaylistSource> playlistSources = null;
        PlaylistSource amazonSource = null;
        PlaylistSource appleSource = null;
        PlaylistSource spotifySource = null;
        PlaylistSource deezerSource = null;
        int amazonVisibility = 0;
        int appleVisibility = 0;
        int spotifyVisibility = 0;
        int deezerVisibility = 0;
        int playlistSyncProgress = 0;
        int progressBarVisibility = 0;
        boolean notSyncing = false;
        boolean showMore = false;
        boolean showShare = false;
        int moreVisibility = 0;
        int shareVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                if (playlist != null) {
                    playlistSources = playlist.getSources();
                    playlistName = playlist.getName();
                }
                // A service missing from the map, or a null map, yields a null source and hides
                // that service's icon.
                if (playlistSources != null) {
                    amazonSource = playlistSources.get(SourceType.Amazon);
                    appleSource = playlistSources.get(SourceType.Apple);
                    spotifySource = playlistSources.get(SourceType.Spotify);
                    deezerSource = playlistSources.get(SourceType.Deezer);
                }

                dirtyFlags |= amazonSource != null ? 0x100L : 0x80L;
                dirtyFlags |= appleSource != null ? 0x10L : 0x8L;
                dirtyFlags |= spotifySource != null ? 0x10000L : 0x8000L;
                dirtyFlags |= deezerSource != null ? 0x40L : 0x20L;

                // a service icon is shown only when the playlist has a source there
                amazonVisibility = amazonSource != null ? View.VISIBLE : View.GONE;
                appleVisibility = appleSource != null ? View.VISIBLE : View.GONE;
                spotifyVisibility = spotifySource != null ? View.VISIBLE : View.GONE;
                deezerVisibility = deezerSource != null ? View.VISIBLE : View.GONE;
            }

            // Progress is read on every pass, even for a canSync-only change, because more and
            // share depend on it; a null playlist gives 0.
            if (playlist != null) {
                playlistSyncProgress = playlist.getSyncProgress();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // A negative progress hides the bar but still counts as syncing below, since only
                // exactly zero counts as not syncing.
                boolean syncInProgress = playlistSyncProgress > 0;
                dirtyFlags |= syncInProgress ? 0x100000L : 0x80000L;
                progressBarVisibility = syncInProgress ? View.VISIBLE : View.GONE;
            }

            notSyncing = playlistSyncProgress == 0;
            if (notSyncing) {
                dirtyFlags |= 0x4000L;
                dirtyFlags |= 0x40000L;
            }
            else {
                dirtyFlags |= 0x2000L;
                dirtyFlags |= 0x20000L;
            }
        }

        // Bits 0x4000 and 0x40000 are set together only when progress is zero, so canSync is read
        // only in that case.
        if ((dirtyFlags & 0x44000L) != 0) {
            boolean canSyncValue = ViewDataBinding.safeUnbox(canSync);
            // With canSync true, more shows and share hides; with false or null, share shows and
            // more hides.
            showMore = (dirtyFlags & 0x40000L) != 0 && canSyncValue;
            showShare = (dirtyFlags & 0x4000L) != 0 ? !canSyncValue : false;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // while a sync is running neither "more" nor "share" is shown
            if (!notSyncing) {
                showShare = false;
                showMore = false;
            }
            dirtyFlags |= showShare ? 0x400L : 0x200L;
            dirtyFlags |= showMore ? 0x1000L : 0x800L;
            shareVisibility = showShare ? View.VISIBLE : View.GONE;
            moreVisibility = showMore ? View.VISIBLE : View.GONE;
        }

        // This group runs only when the playlist changed or everything was invalidated, so a
        // canSync-only change leaves the text, icons and progress alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.amazonImage.setVisibility(amazonVisibility);
            this.appleImage.setVisibility(appleVisibility);
            this.deezerImage.setVisibility(deezerVisibility);
            // Both buttons are enabled only at exactly zero progress, the same rule that allows
            // them to be visible.
            this.more.setEnabled(notSyncing);
            this.progressBar.setProgress(playlistSyncProgress);
            this.progressBar.setVisibility(progressBarVisibility);
            TextViewBindingAdapter.setText(this.rowName, playlistName);
            this.share.setEnabled(notSyncing);
            this.spotifyImage.setVisibility(spotifyVisibility);
        }
        // The visibility of more and share depends on both variables, so it is set on any change.
        if ((dirtyFlags & 0x7L) != 0) {
            this.more.setVisibility(moreVisibility);
            this.share.setVisibility(shareVisibility);
        }
    }
    // dirty flag
    // 0x1: canSync, 0x2: playlist, 0x4: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
