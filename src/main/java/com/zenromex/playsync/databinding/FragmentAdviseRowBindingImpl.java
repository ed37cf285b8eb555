/*
 * Fills one row from an Advise: title, description and button text go straight into their views,
 * and the action button is shown only when the advise has button text. setAdvise sets bit 0x1 and
 * invalidateAll sets bit 0x2. Either bit makes executeBindings re-read the advise and rewrite all
 * four view properties. Nothing is observed, so the row changes only when setAdvise or
 * invalidateAll is called again.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;

public class FragmentAdviseRowBindingImpl extends FragmentAdviseRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // rowBackground and row_container are found by id into slots 4 and 5 and receive no bound
        // values.
        sViewsWithIds.put(com.zenromex.playsync.R.id.rowBackground, 4);
        sViewsWithIds.put(com.zenromex.playsync.R.id.row_container, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings returns 6 slots. Slot 0 is the FrameLayout kept as mboundView0, slots 1 to 3 are
     * the title, description and action button that get values, and slots 4 and 5 come from
     * sViewsWithIds.
     */
    public FragmentAdviseRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentAdviseRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local slots means no fields inside an Advise are observed, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rowAction.setTag(null);
        this.rowDescription.setTag(null);
        this.rowTitle.setTag(null);
        setRootTag(root);
        // Schedules the first bind. If no advise has been set by then, both texts and the button
        // text are null and the button is hidden.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh; together with 0x1 it makes up mask 0x3, so either
                // bit alone triggers a complete rewrite.
                mDirtyFlags = 0x2L;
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
        // Only BR.advise is accepted; any other id returns false and leaves the row unchanged.
        if (BR.advise == variableId) {
            setAdvise((com.zenromex.playsync.model.Advise) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdvise(@Nullable com.zenromex.playsync.model.Advise Advise) {
        this.mAdvise = Advise;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.advise);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock so a setAdvise arriving during the view writes
            // sets a new bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zenromex.playsync.model.Advise advise = mAdvise;
        int adviseButtonTextVisibility = 0;
        java.lang.String adviseDescription = null;
        java.lang.String adviseButtonText = null;
        java.lang.String adviseTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null advise leaves all three strings null, so the row becomes blank and the
                // button's visibility becomes GONE.
                if (advise != null) {
                    // read advise.description
                    adviseDescription = advise.getDescription();
                    // read advise.buttonText
                    adviseButtonText = advise.getButtonText();
                    // read advise.title
                    adviseTitle = advise.getTitle();
                }
                boolean adviseButtonTextNotNull = adviseButtonText != null;
            // Bits 0x8 and 0x4 record the branch only in this local copy; the visibility below is
            // computed from the boolean directly.
            if((dirtyFlags & 0x3L) != 0) {
                if(adviseButtonTextNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read advise.buttonText != null ? View.VISIBLE : View.GONE
                adviseButtonTextVisibility = ((adviseButtonTextNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Example: an advise with title and description but null buttonText sets both texts, gives
        // the button null text and sets its visibility to GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowAction, adviseButtonText);
            this.rowAction.setVisibility(adviseButtonTextVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowDescription, adviseDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowTitle, adviseTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): advise
        flag 1 (0x2L): null
        flag 2 (0x4L): advise.buttonText != null ? View.VISIBLE : View.GONE
        flag 3 (0x8L): advise.buttonText != null ? View.VISIBLE : View.GONE
    flag mapping end*/
}
