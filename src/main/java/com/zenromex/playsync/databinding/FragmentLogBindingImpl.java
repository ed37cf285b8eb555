/*
 * Keeps three views in step with the view model's playlist error list and sends the action
 * button's clicks to the model's clearErrors. Setting the model, or a change in the observed
 * LiveData, sets bits in mDirtyFlags and requests a rebind; executeBindings later takes and clears
 * those bits under the lock, re-registers the LiveData observer and derives visibility from the
 * list. A null or empty list hides the button and the recycler view and shows the linear layout,
 * and a non-empty list does the reverse.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;

public class FragmentLogBindingImpl extends FragmentLogBinding implements com.zenromex.playsync.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views 4 to 6 take part in no binding and are found by id into those slots of the
        // seven-entry array mapBindings fills; slots 0 to 3 hold the views whose tags the
        // constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.log_background_image, 4);
        sViewsWithIds.put(R.id.log_background_title, 5);
        sViewsWithIds.put(R.id.log_background_subtitle, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4, the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentLogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentLogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observer slot 0 for the playlist error LiveData; array
        // slots map to button 3, list 2, image 4, title 5 and subtitle 6.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.deleteLog.setTag(null);
        this.logList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.zenromex.playsync.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 is created, so the first full bind, which attaches the click
        // listener, finds it set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 lies inside the 0x7 mask that every section checks,
                // so this single bit forces all bindings, including the click listener that only
                // 0x4 attaches.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.zenromex.playsync.ui.log.LogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written outside the lock and only dirty bit 0x2 is set under it; observers of
     * viewModel are then notified and a rebind is requested.
     */
    public void setViewModel(@Nullable com.zenromex.playsync.ui.log.LogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field; it holds whichever LiveData the last
                // executeBindings registered.
                return onChangeViewModelPlaylistErrors((androidx.lifecycle.LiveData<java.util.List<com.zenromex.playsync.model.PlaylistError>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPlaylistErrors(androidx.lifecycle.LiveData<java.util.List<com.zenromex.playsync.model.PlaylistError>> ViewModelPlaylistErrors, int fieldId) {
        // Field id 0 is the value-change notification from the LiveData; returning true after
        // setting bit 0x1 tells the base class that a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving mid-bind sets fresh bits and
        // triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenromex.playsync.ui.log.LogViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<java.util.List<com.zenromex.playsync.model.PlaylistError>> viewModelPlaylistErrors = null;
        java.util.List<com.zenromex.playsync.model.PlaylistError> viewModelPlaylistErrorsGetValue = null;
        boolean viewModelPlaylistErrorsGetValueNotNull = false;
        boolean viewModelPlaylistErrorsGetValueNull = false;
        int viewModelPlaylistErrorsSize = 0;
        boolean viewModelPlaylistErrorsSizeIsZero = false;
        boolean viewModelPlaylistErrorsSizeAboveZero = false;
        boolean playlistErrorsEmpty = false;
        boolean playlistErrorsPresent = false;
        int playlistErrorsEmptyViewGoneViewVisible = 0;
        int playlistErrorsPresentViewGoneViewVisible = 0;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.playlistErrors
                    viewModelPlaylistErrors = viewModel.getPlaylistErrors();
                }
                // Registering on every dirty pass moves the observer to the current LiveData; with
                // a null model this passes null and drops the previous observation.
                updateLiveDataRegistration(0, viewModelPlaylistErrors);

                if (viewModelPlaylistErrors != null) {
                    // read viewModel.playlistErrors.getValue()
                    viewModelPlaylistErrorsGetValue = viewModelPlaylistErrors.getValue();
                }

                // read viewModel.playlistErrors.getValue() != null
                viewModelPlaylistErrorsGetValueNotNull = (viewModelPlaylistErrorsGetValue) != (null);
                // read viewModel.playlistErrors.getValue() == null
                viewModelPlaylistErrorsGetValueNull = (viewModelPlaylistErrorsGetValue) == (null);
            // These bits record which side of each null test was taken; 0x100 (non-null) and 0x20
            // (not null) are the ones the size section checks.
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelPlaylistErrorsGetValueNotNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelPlaylistErrorsGetValueNull) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // the size is only read where the list is known to be non-null
        if ((dirtyFlags & 0x120L) != 0) {

                // Example: a list of 3 errors sets 0x100 and 0x20, so size is 3, sizeIsZero false
                // and sizeAboveZero true; a null list sets neither bit, so size stays 0 and is
                // never read.
                if (viewModelPlaylistErrorsGetValue != null) {
                    // read viewModel.playlistErrors.getValue().size()
                    viewModelPlaylistErrorsSize = viewModelPlaylistErrorsGetValue.size();
                }

                // read viewModel.playlistErrors.getValue().size() == 0
                viewModelPlaylistErrorsSizeIsZero = ((dirtyFlags & 0x20L) != 0) && (viewModelPlaylistErrorsSize) == (0);
                // read viewModel.playlistErrors.getValue().size() > 0
                viewModelPlaylistErrorsSizeAboveZero = ((dirtyFlags & 0x100L) != 0) && (viewModelPlaylistErrorsSize) > (0);
        }

        // Null and empty count alike: null makes empty true through the first branch and a
        // zero-size list through sizeIsZero, while present needs a non-null list of size above 0.
        if ((dirtyFlags & 0x7L) != 0) {

                // read viewModel.playlistErrors.getValue() == null ? true : viewModel.playlistErrors.getValue().size() == 0
                playlistErrorsEmpty = ((viewModelPlaylistErrorsGetValueNull) ? (true) : (viewModelPlaylistErrorsSizeIsZero));
                // read viewModel.playlistErrors.getValue() != null ? viewModel.playlistErrors.getValue().size() > 0 : false
                playlistErrorsPresent = ((viewModelPlaylistErrorsGetValueNotNull) ? (viewModelPlaylistErrorsSizeAboveZero) : (false));
            if((dirtyFlags & 0x7L) != 0) {
                if(playlistErrorsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(playlistErrorsPresent) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // Both map true to GONE: a null or empty list gives GONE for the button and the
                // list and VISIBLE for the linear layout, and a list of 3 gives the opposite.
                playlistErrorsEmptyViewGoneViewVisible = ((playlistErrorsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                playlistErrorsPresentViewGoneViewVisible = ((playlistErrorsPresent) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The click listener is attached only on a full invalidation; a new model needs no
        // re-attach because the callback reads mViewModel at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.deleteLog.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.deleteLog.setVisibility(playlistErrorsEmptyViewGoneViewVisible);
            this.logList.setVisibility(playlistErrorsEmptyViewGoneViewVisible);
            this.mboundView1.setVisibility(playlistErrorsPresentViewGoneViewVisible);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.zenromex.playsync.ui.log.LogViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // With no model set, the click does nothing; sourceId is not consulted, since callback 1
        // is the only one this binding creates.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.clearErrors();
        }
    }

    // Listeners
    // callback 1
    @Nullable
    private final com.zenromex.playsync.generated.callback.OnClickListener mCallback1;

    /* flag mapping
        flag 0 (0x1L): viewModel.playlistErrors
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): playlistErrorsEmpty ? View.GONE : View.VISIBLE == false
        flag 4 (0x10L): playlistErrorsEmpty ? View.GONE : View.VISIBLE == true
        flag 5 (0x20L): viewModel.playlistErrors.getValue() == null == false
        flag 6 (0x40L): viewModel.playlistErrors.getValue() == null == true
        flag 7 (0x80L): viewModel.playlistErrors.getValue() != null == false
        flag 8 (0x100L): viewModel.playlistErrors.getValue() != null == true
        flag 9 (0x200L): playlistErrorsPresent ? View.GONE : View.VISIBLE == false
        flag 10 (0x400L): playlistErrorsPresent ? View.GONE : View.VISIBLE == true
    flag mapping end*/
}
