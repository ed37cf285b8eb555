/*
 * Drives the playlists screen from two LiveData values of the view model, a loading flag and the
 * playlist list, by turning them into view visibilities. setViewModel and LiveData changes set
 * bits in mDirtyFlags and request a rebind; LiveData changes arrive through onFieldChange for
 * local ids 0 and 1. executeBindings later takes and clears those bits under the lock and moves
 * the observers to whatever LiveData objects the current view model returns. It then updates only
 * the view groups whose inputs changed. Bits 0x1 to 0x8 record inputs, while higher bits are set
 * only on the local copy during one pass.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;
import com.zenromex.playsync.model.Playlist;
import com.zenromex.playsync.ui.playlists.PlaylistsViewModel;

import java.util.List;

public class FragmentPlaylistsBindingImpl extends FragmentPlaylistsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no bound expression; mapBindings stores the title and subtitle
        // at slots 6 and 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.playlist_background_title, 6);
        sViewsWithIds.put(R.id.playlist_background_subtitle, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentPlaylistsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of eight views, indexed by
        // the slots that the casts below read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPlaylistsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local fields match the two observed LiveData slots: 0 for the loading flag and 1
        // for the playlists.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            );
        // These calls clear the tags that mapBindings used to find each bound view; the root
        // instead gets this binding as its tag through setRootTag.
        this.animationView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.playlistBackgroundImage.setTag(null);
        this.playlistsList.setTag(null);
        this.swipeContainer.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view gets its initial visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces any other bits, and since 0x8 lies in both masks 0xd and
                // 0xe, the next pass recomputes both groups.
                mDirtyFlags = 0x8L;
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
        // any other id returns false and changes nothing
        if (BR.viewModel == variableId) {
            setViewModel((com.zenromex.playsync.ui.playlists.PlaylistsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenromex.playsync.ui.playlists.PlaylistsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new view model makes the next pass fetch both
            // LiveData objects again and move the observers to them.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration; any other slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPlaylistLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelPlaylists((androidx.lifecycle.LiveData<java.util.List<com.zenromex.playsync.model.Playlist>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlaylistLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelPlaylistLoading, int fieldId) {
        // Field id 0 means the LiveData value itself changed; returning true tells the base class
        // to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPlaylists(androidx.lifecycle.LiveData<java.util.List<com.zenromex.playsync.model.Playlist>> ViewModelPlaylists, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a change that arrives during the pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaylistsViewModel viewModel = mViewModel;
        MutableLiveData<Boolean> viewModelPlaylistLoading = null;
        int animationViewVisibility = 0;
        int backgroundImageVisibility = 0;
        LiveData<List<Playlist>> viewModelPlaylists = null;
        List<Playlist> viewModelPlaylistsGetValue = null;
        boolean playlistsNotNull = false;
        boolean playlistsNull = false;
        int swipeContainerVisibility = 0;
        boolean playlistsEmpty = false;
        boolean playlistsNotEmpty = false;
        int emptyViewVisibility = 0;
        int playlistsListVisibility = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd combines 0x1, 0x4 and 0x8: the loading flag changed, the view model was
            // replaced, or everything was invalidated.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelPlaylistLoading = viewModel.getPlaylistLoading();
                }
                // Moves the slot 0 observer to the current LiveData; with a null view model the
                // slot is left unobserved.
                updateLiveDataRegistration(0, viewModelPlaylistLoading);

                // safeUnbox turns null into false, so a missing view model or an unset value
                // counts as not loading.
                boolean playlistLoading = ViewDataBinding.safeUnbox(viewModelPlaylistLoading != null ? viewModelPlaylistLoading.getValue() : null);
                if (playlistLoading) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x2000L;
                }
                else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x1000L;
                }

                // the loading animation replaces the background image while playlists load
                backgroundImageVisibility = playlistLoading ? View.GONE : View.VISIBLE;
                animationViewVisibility = playlistLoading ? View.VISIBLE : View.GONE;
            }
            // 0xe combines 0x2, 0x4 and 0x8: the list changed, the view model was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelPlaylists = viewModel.getPlaylists();
                }
                updateLiveDataRegistration(1, viewModelPlaylists);

                if (viewModelPlaylists != null) {
                    viewModelPlaylistsGetValue = viewModelPlaylists.getValue();
                }

                playlistsNotNull = viewModelPlaylistsGetValue != null;
                playlistsNull = viewModelPlaylistsGetValue == null;
                if (playlistsNotNull) {
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x8000L;
                }
                else {
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x4000L;
                }
                if (playlistsNull) {
                    dirtyFlags |= 0x20000L;
                }
                else {
                    dirtyFlags |= 0x10000L;
                }

                // The swipe container is visible for any non-null list, even an empty one.
                swipeContainerVisibility = playlistsNotNull ? View.VISIBLE : View.GONE;
            }
        }

        // Bits 0x200 and 0x10000 are both set only when this pass found a non-null list, so the
        // size is read only then.
        if ((dirtyFlags & 0x10200L) != 0) {
            int size = 0;
            if (viewModelPlaylistsGetValue != null) {
                size = viewModelPlaylistsGetValue.size();
            }
            playlistsEmpty = (dirtyFlags & 0x10000L) != 0 && size == 0;
            // For example, a list of three gives size 3, so playlistsEmpty is false and
            // playlistsNotEmpty is true.
            playlistsNotEmpty = (dirtyFlags & 0x200L) != 0 && size > 0;
        }

        if ((dirtyFlags & 0xeL) != 0) {
            // hasPlaylists needs a non-null, non-empty list, and noPlaylists is true for a null or
            // empty list, so within this block the two are always opposite.
            boolean hasPlaylists = playlistsNotNull ? playlistsNotEmpty : false;
            boolean noPlaylists = playlistsNull ? true : playlistsEmpty;
            dirtyFlags |= hasPlaylists ? 0x80L : 0x40L;
            dirtyFlags |= noPlaylists ? 0x800L : 0x400L;

            // the empty-state layout is shown unless there are playlists to list
            emptyViewVisibility = hasPlaylists ? View.GONE : View.VISIBLE;
            // For an empty list the empty view shows, the list hides and the swipe container stays
            // visible; for a null list the swipe container hides as well.
            playlistsListVisibility = noPlaylists ? View.GONE : View.VISIBLE;
        }

        // Each group of setters runs only when its own inputs changed, so a change to the loading
        // flag leaves the list views untouched.
        if ((dirtyFlags & 0xdL) != 0) {
            this.animationView.setVisibility(animationViewVisibility);
            this.playlistBackgroundImage.setVisibility(backgroundImageVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.mboundView1.setVisibility(emptyViewVisibility);
            this.playlistsList.setVisibility(playlistsListVisibility);
            this.swipeContainer.setVisibility(swipeContainerVisibility);
        }
    }
    // dirty flag
    // 0x1: viewModel.playlistLoading, 0x2: viewModel.playlists, 0x4: viewModel, 0x8: invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
