/*
 * Renders one PlaylistError into a row: the item text and its read state, a formatted error and
 * date, an error or warning background drawable, and exactly one visible icon among six when the
 * source type equals one of six SourceType constants. Nothing is observed, so the row updates only
 * when setPlaylistError (directly or through setVariable) or invalidateAll sets a dirty bit and
 * requests a rebind. executeBindings then takes the bits under the lock and, for any bit in 0x3,
 * recomputes and reapplies every view value.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;

/**
 * Has no click callbacks; its whole state is the stored error and the dirty bits.
 */
public class FragmentLogRowBindingImpl extends FragmentLogRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are located by id; all eleven slots of the array mapBindings fills come from tagged
     * views, which the constructor then untags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set until invalidateAll in the constructor replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentLogRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven is the number of views located, matching the highest slot index 10 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLogRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means nothing is observed; slots are root 0, row image 1, item 2,
        // error 3, date 4, and the six source icons at 5 to 10.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tags on every located view, root included, once they have served for lookup.
        this.amazonImage.setTag(null);
        this.appleImage.setTag(null);
        this.deezerImage.setTag(null);
        this.googleImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowDate.setTag(null);
        this.rowError.setTag(null);
        this.rowImage.setTag(null);
        this.rowItem.setTag(null);
        this.setlistfmImage.setTag(null);
        this.spotifyImage.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Schedules the first bind with the full-rebind bit; until that pass runs, no row data is
        // shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which lies inside the 0x3 mask and so
                // reapplies every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work whenever any bit remains, including the 0x2 set at construction
            // before the first pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.playlistError == variableId) {
            setPlaylistError((com.zenromex.playsync.model.PlaylistError) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlaylistError(@Nullable com.zenromex.playsync.model.PlaylistError PlaylistError) {
        // Stores the error, then sets bit 0x1 under the lock; passing the same object again still
        // forces a full rebind, since no equality check is made.
        this.mPlaylistError = PlaylistError;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of the playlistError property before requesting the rebind that
        // redraws the row.
        notifyPropertyChanged(BR.playlistError);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no fields are registered, so changes inside a PlaylistError
        // after it is set do not refresh the row until setPlaylistError or invalidateAll runs
        // again.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setPlaylistError arriving during this pass sets
        // a new bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once keeps every value in this pass from the same error object, even
        // if the setter runs meanwhile.
        com.zenromex.playsync.model.PlaylistError playlistError = mPlaylistError;
        java.util.Date playlistErrorTime = null;
        com.zenromex.playsync.model.SourceType playlistErrorSourceType = null;
        boolean playlistErrorRead = false;
        java.lang.String playlistErrorItem = null;
        com.zenromex.playsync.model.ActionType playlistErrorActionType = null;
        java.lang.String playlistErrorMessage = null;
        boolean playlistErrorSourceTypeApple = false;
        boolean playlistErrorSourceTypeAmazon = false;
        boolean playlistErrorSourceTypeDeezer = false;
        boolean playlistErrorSourceTypeGoogle = false;
        boolean playlistErrorSourceTypeSpotify = false;
        boolean playlistErrorSourceTypeSetlistFm = false;
        boolean playlistErrorActionTypeGetPlaylists = false;
        int playlistErrorSourceTypeAppleViewVisibleViewGone = 0;
        int playlistErrorSourceTypeAmazonViewVisibleViewGone = 0;
        int playlistErrorSourceTypeDeezerViewVisibleViewGone = 0;
        int playlistErrorSourceTypeGoogleViewVisibleViewGone = 0;
        int playlistErrorSourceTypeSpotifyViewVisibleViewGone = 0;
        int playlistErrorSourceTypeSetlistFmViewVisibleViewGone = 0;
        android.graphics.drawable.Drawable rowImageDrawable = null;

        // Bit 0x1 (new error) and 0x2 (full rebind) lead to the same work; everything is
        // recomputed from the single stored error.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null error every local keeps its default: null time, source type, item,
                // action type and message, and read false.
                if (playlistError != null) {
                    // read playlistError.time
                    playlistErrorTime = playlistError.getTime();
                    // read playlistError.sourceType
                    playlistErrorSourceType = playlistError.getSourceType();
                    // read playlistError.read
                    playlistErrorRead = playlistError.getRead();
                    // read playlistError.item
                    playlistErrorItem = playlistError.getItem();
                    // read playlistError.actionType
                    playlistErrorActionType = playlistError.getActionType();
                    // read playlistError.message
                    playlistErrorMessage = playlistError.getMessage();
                }

                // read playlistError.sourceType == SourceType.Apple
                playlistErrorSourceTypeApple = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.Apple);
                // read playlistError.sourceType == SourceType.Amazon
                playlistErrorSourceTypeAmazon = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.Amazon);
                // read playlistError.sourceType == SourceType.Deezer
                playlistErrorSourceTypeDeezer = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.Deezer);
                // read playlistError.sourceType == SourceType.Google
                playlistErrorSourceTypeGoogle = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.Google);
                // read playlistError.sourceType == SourceType.Spotify
                playlistErrorSourceTypeSpotify = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.Spotify);
                // read playlistError.sourceType == SourceType.SetlistFM
                playlistErrorSourceTypeSetlistFm = (playlistErrorSourceType) == (com.zenromex.playsync.model.SourceType.SetlistFM);
                // read playlistError.actionType == ActionType.GetPlaylists
                playlistErrorActionTypeGetPlaylists = (playlistErrorActionType) == (com.zenromex.playsync.model.ActionType.GetPlaylists);
            // Each comparison tests the same value against a different constant, so at most one of
            // the six icon flags can be true.
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeApple) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeAmazon) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeDeezer) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeGoogle) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeSpotify) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // A null sourceType, or any constant outside these six, leaves all six flags false and
            // every icon GONE.
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorSourceTypeSetlistFm) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // An action type of GetPlaylists selects the error drawable below; any other value,
            // null included, selects the warning drawable.
            if((dirtyFlags & 0x3L) != 0) {
                if(playlistErrorActionTypeGetPlaylists) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

                // read playlistError.sourceType == SourceType.Apple ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeAppleViewVisibleViewGone = ((playlistErrorSourceTypeApple) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playlistError.sourceType == SourceType.Amazon ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeAmazonViewVisibleViewGone = ((playlistErrorSourceTypeAmazon) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playlistError.sourceType == SourceType.Deezer ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeDeezerViewVisibleViewGone = ((playlistErrorSourceTypeDeezer) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playlistError.sourceType == SourceType.Google ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeGoogleViewVisibleViewGone = ((playlistErrorSourceTypeGoogle) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playlistError.sourceType == SourceType.Spotify ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeSpotifyViewVisibleViewGone = ((playlistErrorSourceTypeSpotify) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read playlistError.sourceType == SourceType.SetlistFM ? View.VISIBLE : View.GONE
                playlistErrorSourceTypeSetlistFmViewVisibleViewGone = ((playlistErrorSourceTypeSetlistFm) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read AppCompatResources.getDrawable(rowImage.getContext(), (playlistError.actionType == ActionType.GetPlaylists ? R.drawable.ic_error : R.drawable.ic_warning))
                rowImageDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(rowImage.getContext(), ((playlistErrorActionTypeGetPlaylists) ? (R.drawable.ic_error) : (R.drawable.ic_warning)));
        }
        // Example: a null error sets all six icons GONE, gives the date and error adapters null
        // arguments, clears the item text and picks the warning drawable.
        if ((dirtyFlags & 0x3L) != 0) {
                this.amazonImage.setVisibility(playlistErrorSourceTypeAmazonViewVisibleViewGone);
                this.appleImage.setVisibility(playlistErrorSourceTypeAppleViewVisibleViewGone);
                this.deezerImage.setVisibility(playlistErrorSourceTypeDeezerViewVisibleViewGone);
                this.googleImage.setVisibility(playlistErrorSourceTypeGoogleViewVisibleViewGone);
                // These adapters receive the raw Date and the ActionType with its message, so the
                // formatting rules live in them.
                com.zenromex.playsync.ui.log.LogBindingAdaptersKt.bindFormattedDate(this.rowDate, playlistErrorTime);
                com.zenromex.playsync.ui.log.LogBindingAdaptersKt.bindFormattedError(this.rowError, playlistErrorActionType, playlistErrorMessage);
                // The chosen drawable is set as the view background rather than as its image
                // content.
                androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.rowImage, rowImageDrawable);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowItem, playlistErrorItem);
                // The read flag goes to a separate adapter on the same item view whose text was
                // just set.
                com.zenromex.playsync.ui.log.LogBindingAdaptersKt.setBold(this.rowItem, playlistErrorRead);
                this.setlistfmImage.setVisibility(playlistErrorSourceTypeSetlistFmViewVisibleViewGone);
                // Every icon's visibility is set on each pass, so an icon left visible by a
                // previously bound error is hidden again.
                this.spotifyImage.setVisibility(playlistErrorSourceTypeSpotifyViewVisibleViewGone);
        }
    }
    /* flag mapping
        flag 0 (0x1L): playlistError
        flag 1 (0x2L): null
        flag 2 (0x4L): playlistError.sourceType == SourceType.SetlistFM == false
        flag 3 (0x8L): playlistError.sourceType == SourceType.SetlistFM == true
        flag 4 (0x10L): playlistError.sourceType == SourceType.Google == false
        flag 5 (0x20L): playlistError.sourceType == SourceType.Google == true
        flag 6 (0x40L): playlistError.sourceType == SourceType.Deezer == false
        flag 7 (0x80L): playlistError.sourceType == SourceType.Deezer == true
        flag 8 (0x100L): playlistError.actionType == ActionType.GetPlaylists == false
        flag 9 (0x200L): playlistError.actionType == ActionType.GetPlaylists == true
        flag 10 (0x400L): playlistError.sourceType == SourceType.Amazon == false
        flag 11 (0x800L): playlistError.sourceType == SourceType.Amazon == true
        flag 12 (0x1000L): playlistError.sourceType == SourceType.Apple == false
        flag 13 (0x2000L): playlistError.sourceType == SourceType.Apple == true
        flag 14 (0x4000L): playlistError.sourceType == SourceType.Spotify == false
        flag 15 (0x8000L): playlistError.sourceType == SourceType.Spotify == true
    flag mapping end*/
}
