/*
 * Drives the visibility of the setlists screen from a SetlistsViewModel: a loading animation, a
 * background image, an empty-state layout and the result list. Changes arrive through setViewModel
 * or through the two observed LiveData values, setlists and isLoading. Each change only sets a bit
 * in mDirtyFlags under the object's lock and asks for a rebind. executeBindings later takes and
 * clears those bits, re-reads only the sources whose bits are set, and writes the resulting
 * visibilities, so several changes made before the pass runs collapse into one pass.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;

public class FragmentSetlistsBindingImpl extends FragmentSetlistsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are found by id and mapped to slots 5 to 8 of the bindings array; slots 0 to
        // 4 are located through binding tags, which the constructor clears afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_view, 5);
        sViewsWithIds.put(R.id.filter_button, 6);
        sViewsWithIds.put(R.id.setlist_background_title, 7);
        sViewsWithIds.put(R.id.setlist_background_subtitle, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 1 of the bindings array; its visibility is the inverse of whether the setlists value
     * holds at least one item.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentSetlistsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover binding indices 0 through 8, and the private constructor casts each
        // slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSetlistsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observer slots for the two LiveData sources, slot 0 for setlists and slot
        // 1 for isLoading, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.SearchView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        // Binding tags are only needed so mapBindings can find these views, so they are cleared
        // once the references are stored.
        this.animationView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.searchList.setTag(null);
        this.setlistBackgroundImage.setTag(null);
        setRootTag(root);
        // Forces a first pass that computes every visibility; it also replaces the all-ones
        // initial value of mDirtyFlags with the single invalidate bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough because 0x8 lies in both the 0xd and 0xe
                // masks, so every branch of executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true until executeBindings has taken the pending flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.viewModel == variableId) {
            // The cast throws ClassCastException for any other type; null is accepted and clears
            // the view model.
            setViewModel((com.zenromex.playsync.ui.setlists.SetlistsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.zenromex.playsync.ui.setlists.SetlistsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both the 0xd and 0xe masks, so a new view model re-reads setlists
            // and isLoading and re-registers both observers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 was registered with the setlists LiveData in executeBindings, which is
                // why the object can be cast to that type.
                return onChangeViewModelSetlists((androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.zenromex.playsync.network.SetlistFM>>) object, fieldId);
            case 1 :
                return onChangeViewModelIsLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSetlists(androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.zenromex.playsync.network.SetlistFM>> ViewModelSetlists, int fieldId) {
        // Only field id 0, a change of the LiveData's own value, sets bit 0x1 and returns true so
        // a rebind is scheduled; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLoading, int fieldId) {
        // Same rule for isLoading, setting bit 0x2 so only the loading-dependent views are
        // recomputed.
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
        // Copying and clearing the flags in one locked step means a change that arrives while
        // views are being updated sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works on one view model even if setViewModel
        // runs meanwhile.
        com.zenromex.playsync.ui.setlists.SetlistsViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.util.ArrayList<com.zenromex.playsync.network.SetlistFM>> viewModelSetlists = null;
        java.util.ArrayList<com.zenromex.playsync.network.SetlistFM> viewModelSetlistsGetValue = null;
        boolean viewModelSetlistsGetValueNull = false;
        boolean viewModelSetlistsGetValueNotNull = false;
        int viewModelSetlistsGetValueSize = 0;
        boolean viewModelSetlistsGetValueSizeGreaterThanInt0 = false;
        boolean viewModelSetlistsGetValueSizeEqualsInt0 = false;
        boolean viewModelSetlistsHasItems = false;
        boolean viewModelSetlistsIsEmpty = false;
        int mboundView1Visibility = 0;
        int searchListVisibility = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLoading = null;
        java.lang.Boolean viewModelIsLoadingGetValue = null;
        boolean viewModelIsLoadingSafeUnbox = false;
        int animationViewVisibility = 0;
        int setlistBackgroundImageVisibility = 0;

        // 0xf covers the four input bits: setlists, isLoading, viewModel and invalidate.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is setlists, viewModel or invalidate; a change to isLoading alone (0x2) skips
            // this block and leaves the list views untouched.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.setlists
                        viewModelSetlists = viewModel.getSetlists();
                    }
                    // Re-pointing observer slot 0 at the current setlists LiveData keeps the
                    // subscription on the active view model; null is passed when there is no view
                    // model.
                    updateLiveDataRegistration(0, viewModelSetlists);


                    if (viewModelSetlists != null) {
                        // read viewModel.setlists.getValue()
                        viewModelSetlistsGetValue = viewModelSetlists.getValue();
                    }


                    // read viewModel.setlists.getValue() == null
                    viewModelSetlistsGetValueNull = (viewModelSetlistsGetValue) == (null);
                    // read viewModel.setlists.getValue() != null
                    viewModelSetlistsGetValueNotNull = (viewModelSetlistsGetValue) != (null);
                // These bits are set only in the local copy and choose which sub-expressions below
                // are evaluated: 0x1000 and 0x20 are both set only when the list exists, so only
                // then is size() read.
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelSetlistsGetValueNull) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelSetlistsGetValueNotNull) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
            // 0xe is isLoading, viewModel or invalidate.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Slot 1 follows isLoading the same way slot 0 follows setlists.
                    updateLiveDataRegistration(1, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelIsLoadingGetValue = viewModelIsLoading.getValue();
                    }


                    // read safeUnbox(viewModel.isLoading.getValue())
                    viewModelIsLoadingSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingGetValue);
                // A missing LiveData or a null value unboxes to false, so with no view model the
                // background image shows and the animation hides; a true value reverses both.
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelIsLoadingSafeUnbox) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                }


                // read safeUnbox(viewModel.isLoading.getValue()) ? View.GONE : View.VISIBLE
                setlistBackgroundImageVisibility = ((viewModelIsLoadingSafeUnbox) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read safeUnbox(viewModel.isLoading.getValue()) ? View.VISIBLE : View.GONE
                animationViewVisibility = ((viewModelIsLoadingSafeUnbox) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // Because both bits appear only for a non-null list, size() is never called on null; for
        // example, a list of 3 gives size 3, greater than 0 true and equals 0 false.
        if ((dirtyFlags & 0x1020L) != 0) {

                if (viewModelSetlistsGetValue != null) {
                    // read viewModel.setlists.getValue().size()
                    viewModelSetlistsGetValueSize = viewModelSetlistsGetValue.size();
                }

            if ((dirtyFlags & 0x20L) != 0) {

                    // read viewModel.setlists.getValue().size() > 0
                    viewModelSetlistsGetValueSizeGreaterThanInt0 = (viewModelSetlistsGetValueSize) > (0);
            }
            if ((dirtyFlags & 0x1000L) != 0) {

                    // read viewModel.setlists.getValue().size() == 0
                    viewModelSetlistsGetValueSizeEqualsInt0 = (viewModelSetlistsGetValueSize) == (0);
            }
        }

        // Traces: a null list gives hasItems false and isEmpty true; an empty list gives size 0
        // and the same result; three items give hasItems true and isEmpty false. In the first two
        // cases the empty-state layout shows and the list hides, in the third the reverse.
        if ((dirtyFlags & 0xdL) != 0) {

                // read viewModel.setlists.getValue() != null ? viewModel.setlists.getValue().size() > 0 : false
                viewModelSetlistsHasItems = ((viewModelSetlistsGetValueNotNull) ? (viewModelSetlistsGetValueSizeGreaterThanInt0) : (false));
                // read viewModel.setlists.getValue() == null ? true : viewModel.setlists.getValue().size() == 0
                viewModelSetlistsIsEmpty = ((viewModelSetlistsGetValueNull) ? (true) : (viewModelSetlistsGetValueSizeEqualsInt0));
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSetlistsHasItems) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelSetlistsIsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // the empty-state layout hides once there are setlists
                mboundView1Visibility = ((viewModelSetlistsHasItems) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // the list hides while there are no setlists
                searchListVisibility = ((viewModelSetlistsIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Views are written only for the inputs that changed, so a loading change leaves the list
        // and empty-state visibility as they were last set.
        if ((dirtyFlags & 0xeL) != 0) {

            this.animationView.setVisibility(animationViewVisibility);
            this.setlistBackgroundImage.setVisibility(setlistBackgroundImageVisibility);
        }
        // Both list-related visibilities depend only on setlists and never on isLoading.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView1.setVisibility(mboundView1Visibility);
            this.searchList.setVisibility(searchListVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.setlists
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L), flag 5 (0x20L): viewModel.setlists.getValue() != null false / true
        flag 6 (0x40L), flag 7 (0x80L): setlists present and not empty false / true
        flag 8 (0x100L), flag 9 (0x200L): setlists missing or empty false / true
        flag 10 (0x400L), flag 11 (0x800L): safeUnbox(viewModel.isLoading.getValue()) false / true
        flag 12 (0x1000L), flag 13 (0x2000L): viewModel.setlists.getValue() == null false / true
        flag 14 (0x4000L), flag 15 (0x8000L): safeUnbox(viewModel.isLoading.getValue()) false / true
    flag mapping end*/
}
