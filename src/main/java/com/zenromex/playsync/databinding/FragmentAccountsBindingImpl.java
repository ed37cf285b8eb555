/*
 * Keeps the accounts screen in step with an AccountsViewModel. For each of four services it shows
 * either a connect or a disconnect button, swaps the service icon between a connected and a
 * disconnected drawable, and fills a status text. Setting the view model, a change in one of its
 * four account LiveData values, or invalidateAll sets bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits and refreshes only the services whose bits are
 * set. Each account LiveData is observed in its own local slot, 0 to 3, and onFieldChange maps
 * that slot back to a dirty bit.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;

public class FragmentAccountsBindingImpl extends FragmentAccountsBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by a binding tag. Their numbers are slots 17 to 26 of the
     * bindings array, which the private constructor casts into the superclass fields. None of
     * these views receives a value in executeBindings; they are only exposed as references.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.zenromex.playsync.R.id.advisePager, 17);
        sViewsWithIds.put(com.zenromex.playsync.R.id.scroll_view, 18);
        sViewsWithIds.put(com.zenromex.playsync.R.id.spotify_layout, 19);
        sViewsWithIds.put(com.zenromex.playsync.R.id.spotify_name, 20);
        sViewsWithIds.put(com.zenromex.playsync.R.id.amazon_layout, 21);
        sViewsWithIds.put(com.zenromex.playsync.R.id.amazon_name, 22);
        sViewsWithIds.put(com.zenromex.playsync.R.id.apple_layout, 23);
        sViewsWithIds.put(com.zenromex.playsync.R.id.apple_name, 24);
        sViewsWithIds.put(com.zenromex.playsync.R.id.deezer_layout, 25);
        sViewsWithIds.put(com.zenromex.playsync.R.id.deezer_name, 26);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated tree and returns 27 slots. Slot 0 is the ConstraintLayout
     * kept as mboundView0, slots 1 to 16 are the buttons, icons and status texts written by
     * executeBindings, and slots 17 to 26 come from sViewsWithIds.
     */
    public FragmentAccountsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentAccountsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable slots, one per account LiveData. It must match
        // the ids 0 to 3 passed to updateLiveDataRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.viewpager2.widget.ViewPager2) bindings[17]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ScrollView) bindings[18]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[2]
            );
        // Every view that executeBindings writes to, plus the root layout, has its tag reset to
        // null once it has been looked up.
        this.amazonConnect.setTag(null);
        this.amazonDisconnect.setTag(null);
        this.amazonImage.setTag(null);
        this.amazonStatus.setTag(null);
        this.appleConnect.setTag(null);
        this.appleDisconnect.setTag(null);
        this.appleImage.setTag(null);
        this.appleStatus.setTag(null);
        this.deezerConnect.setTag(null);
        this.deezerDisconnect.setTag(null);
        this.deezerImage.setTag(null);
        this.deezerStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.spotifyConnect.setTag(null);
        this.spotifyDisconnect.setTag(null);
        this.spotifyImage.setTag(null);
        this.spotifyStatus.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full bind. If no view model has been set by the time it runs, each
        // service falls back to its disconnected state: connect shown, disconnect hidden,
        // disconnected icon and not_connected text.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x20 rather than OR-ing it in. Bit 0x20 belongs to every per-service
     * mask (0x31, 0x32, 0x34, 0x38), so the next executeBindings re-reads all four accounts and
     * rewrites every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still waiting; executeBindings clears them all at once, so this
     * turns false only after a pass has started.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets generic code set the variable by its BR id. Only BR.viewModel is accepted; any other id
     * leaves the binding unchanged and returns false. A non-null value of the wrong type fails the
     * cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.zenromex.playsync.ui.accounts.AccountsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x10 is part of all four per-service masks. A new view model, or null, therefore makes
     * the next pass fetch each account LiveData again and move every observation over to it.
     * notifyPropertyChanged informs listeners of this binding's own viewModel property, and
     * requestRebind schedules the pass.
     */
    @Override
    public void setViewModel(@Nullable com.zenromex.playsync.ui.accounts.AccountsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed object in slot localFieldId changes. The slot
     * picks the service in the same order as the updateLiveDataRegistration calls. Returning true
     * reports that a dirty bit was set and a rebind is needed; an unknown slot returns false and
     * changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSpotifyAccount((androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.SpotifyAccount>) object, fieldId);
            case 1 :
                return onChangeViewModelAmazonAccount((androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AmazonAccount>) object, fieldId);
            case 2 :
                return onChangeViewModelAppleAccount((androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AppleAccount>) object, fieldId);
            case 3 :
                return onChangeViewModelDeezerAccount((androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.DeezerAccount>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 marks a change of the LiveData value itself. It sets bit 0x1, which only mask 0x31
     * contains, so the next pass refreshes the Spotify views and leaves the other three services
     * alone.
     */
    private boolean onChangeViewModelSpotifyAccount(androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.SpotifyAccount> ViewModelSpotifyAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern with bit 0x2. Only mask 0x32 contains it, so only the Amazon views are
     * rewritten.
     */
    private boolean onChangeViewModelAmazonAccount(androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AmazonAccount> ViewModelAmazonAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is contained only in mask 0x34, so only the Apple views are rewritten.
     */
    private boolean onChangeViewModelAppleAccount(androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AppleAccount> ViewModelAppleAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is contained only in mask 0x38, so only the Deezer views are rewritten.
     */
    private boolean onChangeViewModelDeezerAccount(androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.DeezerAccount> ViewModelDeezerAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock before any view is touched. A LiveData change or
     * setViewModel arriving while views are being written sets fresh bits for another pass instead
     * of being wiped by this one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // May be null. Each read below checks for that, and a missing view model leads to the same
        // result as an account with no value.
        com.zenromex.playsync.ui.accounts.AccountsViewModel viewModel = mViewModel;
        com.zenromex.playsync.model.account.SpotifyAccount viewModelSpotifyAccountGetValue = null;
        boolean viewModelSpotifyAccountGetValueNotNull = false;
        int spotifyConnectVisibility = 0;
        int spotifyDisconnectVisibility = 0;
        android.graphics.drawable.Drawable spotifyImageBackground = null;
        com.zenromex.playsync.model.account.AmazonAccount viewModelAmazonAccountGetValue = null;
        boolean viewModelAmazonAccountGetValueNotNull = false;
        int amazonConnectVisibility = 0;
        int amazonDisconnectVisibility = 0;
        android.graphics.drawable.Drawable amazonImageBackground = null;
        int appleConnectVisibility = 0;
        int appleDisconnectVisibility = 0;
        android.graphics.drawable.Drawable appleImageBackground = null;
        java.lang.String appleStatusText = null;
        com.zenromex.playsync.model.account.DeezerAccount viewModelDeezerAccountGetValue = null;
        boolean viewModelDeezerAccountGetValueNotNull = false;
        int deezerConnectVisibility = 0;
        int deezerDisconnectVisibility = 0;
        android.graphics.drawable.Drawable deezerImageBackground = null;
        androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.SpotifyAccount> viewModelSpotifyAccount = null;
        androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AmazonAccount> viewModelAmazonAccount = null;
        androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.AppleAccount> viewModelAppleAccount = null;
        androidx.lifecycle.LiveData<com.zenromex.playsync.model.account.DeezerAccount> viewModelDeezerAccount = null;

        // 0x3f covers bits 0 to 5: the four account LiveData, a new view model and a full refresh.
        // Higher bits are OR-ed only into this local copy below, to record which side of each
        // connected test was taken in this pass.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 = Spotify LiveData (0x1) | view model (0x10) | full refresh (0x20). Example:
            // after only setViewModel the flags are 0x10; 0x10 & 0x31 is non-zero, so this block
            // runs, and so do the other three service blocks.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read viewModel.spotifyAccount
                if (viewModel != null) {
                    // read viewModel.getSpotifyAccount()
                    viewModelSpotifyAccount = viewModel.getSpotifyAccount();
                }
                // Observes the current LiveData in slot 0. A different or null instance replaces
                // the earlier observation, so changes on a previous view model's LiveData stop
                // marking this binding dirty.
                updateLiveDataRegistration(0, viewModelSpotifyAccount);


                if (viewModelSpotifyAccount != null) {
                    // read viewModel.spotifyAccount.getValue()
                    viewModelSpotifyAccountGetValue = viewModelSpotifyAccount.getValue();
                }
                // an account counts as connected when a value is present
                viewModelSpotifyAccountGetValueNotNull = viewModelSpotifyAccountGetValue != null;
            // Records the outcome of the connected test in the local flags. Among these bits,
            // 0x200000000 is the one tested after the blocks, where it decides whether the Spotify
            // id is read.
            if((dirtyFlags & 0x31L) != 0) {
                if(viewModelSpotifyAccountGetValueNotNull) {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x31L) != 0) {
                if(!viewModelSpotifyAccountGetValueNotNull) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }


                    // read viewModel.spotifyAccount.getValue() != null ? View.VISIBLE : View.GONE
                    spotifyDisconnectVisibility = ((viewModelSpotifyAccountGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read AppCompatResources.getDrawable(spotifyImage.getContext(), viewModel.spotifyAccount.getValue() != null ? R.drawable.ic_spotify_icon_connected : R.drawable.ic_spotify_icon_disconnected)
                    spotifyImageBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(spotifyImage.getContext(), ((viewModelSpotifyAccountGetValueNotNull) ? (R.drawable.ic_spotify_icon_connected) : (R.drawable.ic_spotify_icon_disconnected)));
                    // read viewModel.spotifyAccount.getValue() == null ? View.VISIBLE : View.GONE
                    spotifyConnectVisibility = ((!(viewModelSpotifyAccountGetValueNotNull))?(android.view.View.VISIBLE): android.view.View.GONE);
            }

            // Amazon block, mask 0x32 = 0x2 | 0x10 | 0x20; it uses slot 1. A present value sets
            // bit 0x200000, which later triggers reading the account id for the status text.
            if ((dirtyFlags & 0x32L) != 0) {
                    // read viewModel.amazonAccount
                if (viewModel != null) {
                    // read viewModel.getAmazonAccount()
                    viewModelAmazonAccount = viewModel.getAmazonAccount();
                }
                updateLiveDataRegistration(1, viewModelAmazonAccount);


                if (viewModelAmazonAccount != null) {
                    // read viewModel.amazonAccount.getValue()
                    viewModelAmazonAccountGetValue = viewModelAmazonAccount.getValue();
                }
                viewModelAmazonAccountGetValueNotNull = viewModelAmazonAccountGetValue != null;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelAmazonAccountGetValueNotNull) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x10000000L;
                }
            }
            if((dirtyFlags & 0x32L) != 0) {
                if(!viewModelAmazonAccountGetValueNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                    // read viewModel.amazonAccount.getValue() != null ? View.VISIBLE : View.GONE
                    amazonDisconnectVisibility = ((viewModelAmazonAccountGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read AppCompatResources.getDrawable(amazonImage.getContext(), viewModel.amazonAccount.getValue() != null ? R.drawable.ic_amazon_icon_connected : R.drawable.ic_amazon_icon_disconnected)
                    amazonImageBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(amazonImage.getContext(), ((viewModelAmazonAccountGetValueNotNull) ? (R.drawable.ic_amazon_icon_connected) : (R.drawable.ic_amazon_icon_disconnected)));


                    // read viewModel.amazonAccount.getValue() == null ? View.VISIBLE : View.GONE
                    amazonConnectVisibility = ((!(viewModelAmazonAccountGetValueNotNull)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Apple block, mask 0x34, slot 2. Unlike the other three services, its status text is
            // the connected or not_connected string resource rather than the account id. It is
            // therefore filled in inside this block, and no Apple id is read.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read viewModel.appleAccount
                if (viewModel != null) {
                    // read viewModel.getAppleAccount()
                    viewModelAppleAccount = viewModel.getAppleAccount();
                }
                updateLiveDataRegistration(2, viewModelAppleAccount);

                // The Apple value and its null test are scoped to this block because nothing after
                // the block needs them.
                com.zenromex.playsync.model.account.AppleAccount viewModelAppleAccountGetValue = null;
                if (viewModelAppleAccount != null) {
                    // read viewModel.appleAccount.getValue()
                    viewModelAppleAccountGetValue = viewModelAppleAccount.getValue();
                }
                boolean viewModelAppleAccountGetValueNotNull = viewModelAppleAccountGetValue != null;
            if((dirtyFlags & 0x34L) != 0) {
                if(!viewModelAppleAccountGetValueNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x34L) != 0) {
                if(viewModelAppleAccountGetValueNotNull) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x800000000L;
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x1000000000L;
                }
            }


                    // read viewModel.appleAccount.getValue() == null ? View.VISIBLE : View.GONE
                    appleConnectVisibility = ((!(viewModelAppleAccountGetValueNotNull)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read AppCompatResources.getDrawable(appleImage.getContext(), viewModel.appleAccount.getValue() != null ? R.drawable.ic_apple_icon_connected : R.drawable.ic_apple_icon_disconnected)
                    appleImageBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(appleImage.getContext(), ((viewModelAppleAccountGetValueNotNull) ? (R.drawable.ic_apple_icon_connected) : (R.drawable.ic_apple_icon_disconnected)));
                    // read viewModel.appleAccount.getValue() != null ? View.VISIBLE : View.GONE
                    appleDisconnectVisibility = ((viewModelAppleAccountGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read viewModel.appleAccount.getValue() != null ? @string/connected : @string/not_connected
                    appleStatusText = appleStatus.getResources().getString(((viewModelAppleAccountGetValueNotNull) ? (com.zenromex.playsync.R.string.connected) : (com.zenromex.playsync.R.string.not_connected)));
            }

            // Deezer block, mask 0x38, slot 3. A present value sets bit 0x20000, which the id
            // lookup after the blocks tests.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read viewModel.deezerAccount
                if (viewModel != null) {
                    // read viewModel.getDeezerAccount()
                    viewModelDeezerAccount = viewModel.getDeezerAccount();
                }
                updateLiveDataRegistration(3, viewModelDeezerAccount);


                if (viewModelDeezerAccount != null) {
                    // read viewModel.deezerAccount.getValue()
                    viewModelDeezerAccountGetValue = viewModelDeezerAccount.getValue();
                }
                viewModelDeezerAccountGetValueNotNull = viewModelDeezerAccountGetValue != null;
            if((dirtyFlags & 0x38L) != 0) {
                if(!viewModelDeezerAccountGetValueNotNull) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if((dirtyFlags & 0x38L) != 0) {
                if(viewModelDeezerAccountGetValueNotNull) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read viewModel.deezerAccount.getValue() == null ? View.VISIBLE : View.GONE
                deezerConnectVisibility = ((!(viewModelDeezerAccountGetValueNotNull)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read viewModel.deezerAccount.getValue() != null ? View.VISIBLE : View.GONE
                    deezerDisconnectVisibility = ((viewModelDeezerAccountGetValueNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                    // read AppCompatResources.getDrawable(deezerImage.getContext(), viewModel.deezerAccount.getValue() != null ? R.drawable.ic_deezer_icon_connected : R.drawable.ic_deezer_icon_disconnected)
                    deezerImageBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(deezerImage.getContext(), ((viewModelDeezerAccountGetValueNotNull) ? (R.drawable.ic_deezer_icon_connected) : (R.drawable.ic_deezer_icon_disconnected)));
            }
        }

        // Ids are fetched only for services found connected in this pass; for disconnected or
        // untouched services they stay null.
        java.lang.String viewModelSpotifyAccountGetValueId = null;
        java.lang.String viewModelAmazonAccountGetValueId = null;
        java.lang.String viewModelDeezerAccountGetValueId = null;
        java.lang.String spotifyStatusText = null;
        java.lang.String amazonStatusText = null;
        java.lang.String deezerStatusText = null;

        // Example: a Spotify value present in this pass set 0x200000000, so getId is read here.
        // With no value, 0x100000000 was set instead, this block is skipped, and the id stays
        // null. The inner null check agrees with the flag, since the bit is set only when the
        // value was non-null.
        if ((dirtyFlags & 0x200000000L) != 0) {

            if (viewModelSpotifyAccountGetValue != null) {
                // read viewModel.spotifyAccount.getValue().id
                viewModelSpotifyAccountGetValueId = viewModelSpotifyAccountGetValue.getId();
            }
        }
        if ((dirtyFlags & 0x200000L) != 0) {

            if (viewModelAmazonAccountGetValue != null) {
                // read viewModel.amazonAccount.getValue().id
                viewModelAmazonAccountGetValueId = viewModelAmazonAccountGetValue.getId();
            }
        }
        if ((dirtyFlags & 0x20000L) != 0) {

            if (viewModelDeezerAccountGetValue != null) {
                // read viewModel.deezerAccount.getValue().id
                viewModelDeezerAccountGetValueId = viewModelDeezerAccountGetValue.getId();
            }
        }

        // The status text for Deezer, Amazon and Spotify is the account id as read when connected,
        // otherwise the not_connected string. Each is computed only when its service mask hit,
        // matching the view writes below.
        if ((dirtyFlags & 0x38L) != 0) {

                if (viewModelDeezerAccountGetValueNotNull) {
                    deezerStatusText = viewModelDeezerAccountGetValueId;
                }
                else {
                    deezerStatusText = deezerStatus.getResources().getString(com.zenromex.playsync.R.string.not_connected);
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                if (viewModelAmazonAccountGetValueNotNull) {
                    amazonStatusText = viewModelAmazonAccountGetValueId;
                }
                else {
                    amazonStatusText = amazonStatus.getResources().getString(com.zenromex.playsync.R.string.not_connected);
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {

                if (viewModelSpotifyAccountGetValueNotNull) {
                    spotifyStatusText = viewModelSpotifyAccountGetValueId;
                }
                else {
                    spotifyStatusText = spotifyStatus.getResources().getString(com.zenromex.playsync.R.string.not_connected);
                }
        }
        // Views are written only for services whose mask hit, so a service with no change keeps
        // its current state. Each group touches a separate set of views, so the four groups do not
        // affect one another.
        if ((dirtyFlags & 0x32L) != 0) {

            this.amazonConnect.setVisibility(amazonConnectVisibility);
            this.amazonDisconnect.setVisibility(amazonDisconnectVisibility);
            // The icon is set as the view background using the drawable looked up this pass from
            // the connected or disconnected resource.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.amazonImage, amazonImageBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amazonStatus, amazonStatusText);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.appleConnect.setVisibility(appleConnectVisibility);
            this.appleDisconnect.setVisibility(appleDisconnectVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.appleImage, appleImageBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appleStatus, appleStatusText);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            this.deezerConnect.setVisibility(deezerConnectVisibility);
            this.deezerDisconnect.setVisibility(deezerDisconnectVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.deezerImage, deezerImageBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.deezerStatus, deezerStatusText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.spotifyConnect.setVisibility(spotifyConnectVisibility);
            this.spotifyDisconnect.setVisibility(spotifyDisconnectVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.spotifyImage, spotifyImageBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.spotifyStatus, spotifyStatusText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.spotifyAccount
        flag 1 (0x2L): viewModel.amazonAccount
        flag 2 (0x4L): viewModel.appleAccount
        flag 3 (0x8L): viewModel.deezerAccount
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.appleAccount.getValue() == null
        flag 7 (0x80L): viewModel.appleAccount.getValue() == null
        flag 8 (0x100L): viewModel.amazonAccount.getValue() == null
        flag 9 (0x200L): viewModel.amazonAccount.getValue() == null
        flag 10 (0x400L): viewModel.deezerAccount.getValue() != null
        flag 11 (0x800L): viewModel.deezerAccount.getValue() != null
        flag 12 (0x1000L): viewModel.appleAccount.getValue() != null
        flag 13 (0x2000L): viewModel.appleAccount.getValue() != null
        flag 14 (0x4000L): viewModel.deezerAccount.getValue() == null
        flag 15 (0x8000L): viewModel.deezerAccount.getValue() == null
        flag 16 (0x10000L): viewModel.deezerAccount.getValue() != null
        flag 17 (0x20000L): viewModel.deezerAccount.getValue() != null
        flag 18 (0x40000L): viewModel.amazonAccount.getValue() != null
        flag 19 (0x80000L): viewModel.amazonAccount.getValue() != null
        flag 20 (0x100000L): viewModel.amazonAccount.getValue() != null
        flag 21 (0x200000L): viewModel.amazonAccount.getValue() != null
        flag 22 (0x400000L): viewModel.spotifyAccount.getValue() != null
        flag 23 (0x800000L): viewModel.spotifyAccount.getValue() != null
        flag 24 (0x1000000L): viewModel.deezerAccount.getValue() != null
        flag 25 (0x2000000L): viewModel.deezerAccount.getValue() != null
        flag 26 (0x4000000L): viewModel.spotifyAccount.getValue() != null
        flag 27 (0x8000000L): viewModel.spotifyAccount.getValue() != null
        flag 28 (0x10000000L): viewModel.amazonAccount.getValue() != null
        flag 29 (0x20000000L): viewModel.amazonAccount.getValue() != null
        flag 30 (0x40000000L): viewModel.spotifyAccount.getValue() == null
        flag 31 (0x80000000L): viewModel.spotifyAccount.getValue() == null
        flag 32 (0x100000000L): viewModel.spotifyAccount.getValue() != null
        flag 33 (0x200000000L): viewModel.spotifyAccount.getValue() != null
        flag 34 (0x400000000L): viewModel.appleAccount.getValue() != null
        flag 35 (0x800000000L): viewModel.appleAccount.getValue() != null
        flag 36 (0x1000000000L): viewModel.appleAccount.getValue() != null
        flag 37 (0x2000000000L): viewModel.appleAccount.getValue() != null
    flag mapping end*/
}
