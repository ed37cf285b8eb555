/*
 * Fills one setlist row: a title from the artist name, a location line from the venue, city and
 * country names, and the visibility of a sync container. setSetlist and setCanSync each store
 * their value, set a dirty bit under the object's lock and request a rebind. executeBindings then
 * takes and clears the bits and recomputes only what depends on them. The texts depend on the
 * setlist alone, while the sync container depends on both the setlist's set count and canSync. No
 * LiveData is registered, so only the two setters and invalidateAll change the row.
 */
package com.zenromex.playsync.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.BR;
import com.zenromex.playsync.R;

public class FragmentSetlistsRowBindingImpl extends FragmentSetlistsRowBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.row_date_month, 4);
        sViewsWithIds.put(R.id.row_date_day, 5);
        sViewsWithIds.put(R.id.row_date_year, 6);
        sViewsWithIds.put(R.id.sync, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Slot 3; shown only when setlist.sets.set has at least one element and canSync is true.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    public FragmentSetlistsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover binding indices 0 through 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentSetlistsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: the row relies on its setters rather than LiveData, which is why
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageButton) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rowLocation.setTag(null);
        this.rowName.setTag(null);
        setRootTag(root);
        // Forces a first pass that computes every expression, replacing the all-ones initial flags
        // with the invalidate bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both the 0x5 and 0x7 masks, so both texts and the sync visibility
                // are recomputed.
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
        // Any other id returns false.
        if (BR.setlist == variableId) {
            // A wrong type throws ClassCastException from the cast; any id other than setlist or
            // canSync returns false and changes nothing.
            setSetlist((com.zenromex.playsync.network.SetlistFM) variable);
        }
        else if (BR.canSync == variableId) {
            setCanSync((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSetlist(@Nullable com.zenromex.playsync.network.SetlistFM Setlist) {
        this.mSetlist = Setlist;
        synchronized(this) {
            // Bit 0x1 reaches both the text block (mask 0x5) and the sync-visibility block (mask
            // 0x7).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.setlist);
        super.requestRebind();
    }
    public void setCanSync(@Nullable java.lang.Boolean CanSync) {
        this.mCanSync = CanSync;
        synchronized(this) {
            // Bit 0x2 falls only in the 0x7 mask, so a canSync change leaves both texts as they
            // are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.canSync);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no observable fields are registered.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags together under the lock means a setter call during
            // the pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String setlistGetVenueGetName = null;
        com.zenromex.playsync.network.VenueFM setlistGetVenue = null;
        java.lang.String setlistGetArtistGetName = null;
        com.zenromex.playsync.network.CountryFM setlistGetVenueGetCityGetCountry = null;
        // Both variables are read once into locals, so the pass works on one consistent pair even
        // if a setter runs meanwhile.
        com.zenromex.playsync.network.SetlistFM setlist = mSetlist;
        java.lang.Boolean canSync = mCanSync;
        java.lang.String setlistGetVenueGetCityGetName = null;
        com.zenromex.playsync.network.SetsFM setlistSets = null;
        java.lang.String setlistGetVenueGetCityGetCountryGetName = null;
        java.lang.String rowNameAndroidResourcesGetStringRStringSetlistTitleSetlistGetArtistGetName = null;
        java.util.List setlistSetsGetSet = null;
        boolean canSyncSafeUnbox = false;
        java.lang.String rowLocationAndroidResourcesGetStringRStringSetlistSubtitleSetlistGetVenueGetNameSetlistGetVenueGetCityGetNameSetlistGetVenueGetCityGetCountryGetName = null;
        com.zenromex.playsync.network.ArtistFM setlistGetArtist = null;
        com.zenromex.playsync.network.CityFM setlistGetVenueGetCity = null;
        int setlistSetsGetSetSize = 0;
        boolean setlistSetsGetSetSizeGreaterThanInt0 = false;
        boolean setlistSetsGetSetSizeGreaterThanInt0AndCanSync = false;
        int viewInt = 0;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    // Each step of the venue and artist chains is guarded, so a missing part
                    // leaves the later names null instead of throwing.
                    if (setlist != null) {
                        // read setlist.venue
                        setlistGetVenue = setlist.getVenue();
                        // read setlist.artist
                        setlistGetArtist = setlist.getArtist();
                    }


                    if (setlistGetVenue != null) {
                        // read setlist.venue.name
                        setlistGetVenueGetName = setlistGetVenue.getName();
                        // read setlist.venue.city
                        setlistGetVenueGetCity = setlistGetVenue.getCity();
                    }


                    // The artist name read here, null when the setlist or its artist is missing,
                    // is the only format argument given to setlist_title below.
                    if (setlistGetArtist != null) {
                        // read setlist.artist.name
                        setlistGetArtistGetName = setlistGetArtist.getName();
                    }


                    if (setlistGetVenueGetCity != null) {
                        // read setlist.venue.city.country
                        setlistGetVenueGetCityGetCountry = setlistGetVenueGetCity.getCountry();
                        // read setlist.venue.city.name
                        setlistGetVenueGetCityGetName = setlistGetVenueGetCity.getName();
                    }


                    // read @string/setlist_title
                    rowNameAndroidResourcesGetStringRStringSetlistTitleSetlistGetArtistGetName = rowName.getResources().getString(R.string.setlist_title, setlistGetArtistGetName);


                    // The venue, city and country names go to setlist_subtitle as format arguments
                    // in that order; any of them may be null.
                    if (setlistGetVenueGetCityGetCountry != null) {
                        // read setlist.venue.city.country.name
                        setlistGetVenueGetCityGetCountryGetName = setlistGetVenueGetCityGetCountry.getName();
                    }


                    // read @string/setlist_subtitle
                    rowLocationAndroidResourcesGetStringRStringSetlistSubtitleSetlistGetVenueGetNameSetlistGetVenueGetCityGetNameSetlistGetVenueGetCityGetCountryGetName = rowLocation.getResources().getString(R.string.setlist_subtitle, setlistGetVenueGetName, setlistGetVenueGetCityGetName, setlistGetVenueGetCityGetCountryGetName);
            }

                    // The set count is read outside the 0x5 block because it feeds the sync
                    // visibility, which must also update when only canSync changes.
                    if (setlist != null) {
                        // read setlist.sets
                        setlistSets = setlist.getSets();
                    }


                    if (setlistSets != null) {
                        // read setlist.sets.set
                        setlistSetsGetSet = setlistSets.getSet();
                    }


                    // A null setlist, sets or set list leaves the size at 0, so the test below is
                    // false.
                    if (setlistSetsGetSet != null) {
                        // read setlist.sets.set.size()
                        setlistSetsGetSetSize = setlistSetsGetSet.size();
                    }


                    // read (setlist.sets.set.size()) > (0)
                    setlistSetsGetSetSizeGreaterThanInt0 = (setlistSetsGetSetSize) > (0);
                // 0x10 marks a size greater than 0, the only case in which canSync needs to be
                // read.
                if((dirtyFlags & 0x7L) != 0) {
                    if(setlistSetsGetSetSizeGreaterThanInt0) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
        }

        // safeUnbox turns a null canSync into false.
        if ((dirtyFlags & 0x10L) != 0) {

                // read safeUnbox(canSync)
                canSyncSafeUnbox = androidx.databinding.ViewDataBinding.safeUnbox(canSync);
        }

        // Traces: two sets with canSync TRUE give VISIBLE; two sets with canSync null give GONE;
        // no sets give GONE without reading canSync.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (setlist.sets.set.size()) > (0) ? safeUnbox(canSync) : false
                setlistSetsGetSetSizeGreaterThanInt0AndCanSync = ((setlistSetsGetSetSizeGreaterThanInt0) ? (canSyncSafeUnbox) : (false));
            if((dirtyFlags & 0x7L) != 0) {
                if(setlistSetsGetSetSizeGreaterThanInt0AndCanSync) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read ((setlist.sets.set.size()) > (0) && canSync) ? View.VISIBLE : View.GONE
                viewInt = ((setlistSetsGetSetSizeGreaterThanInt0AndCanSync) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView3.setVisibility(viewInt);
        }
        // Texts are written only when the setlist or invalidate bit is set, so a canSync change
        // never touches them.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowLocation, rowLocationAndroidResourcesGetStringRStringSetlistSubtitleSetlistGetVenueGetNameSetlistGetVenueGetCityGetNameSetlistGetVenueGetCityGetCountryGetName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rowName, rowNameAndroidResourcesGetStringRStringSetlistTitleSetlistGetArtistGetName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): setlist
        flag 1 (0x2L): canSync
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 4 (0x10L): (setlist.sets.set.size()) > (0) false / true
        flag 5 (0x20L), flag 6 (0x40L): ((setlist.sets.set.size()) > (0) && canSync) false / true
    flag mapping end*/
}
