/*
 * Holds typed references to the views of one fragment_setlists_row item and to its two variables,
 * a SetlistFM and a nullable canSync flag. Instances come from inflate or bind, which name the row
 * layout and delegate to ViewDataBinding. The concrete subclass implements both setters and
 * recomputes the row's texts and sync visibility whenever either variable changes.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.R;
import com.zenromex.playsync.network.SetlistFM;

public abstract class FragmentSetlistsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView rowDateDay;

  @NonNull
  public final TextView rowDateMonth;

  @NonNull
  public final TextView rowDateYear;

  @NonNull
  public final TextView rowLocation;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final ImageButton sync;

  /**
   * Boxed so it can be null; the subclass treats null as false when deciding whether the sync area
   * shows.
   */
  @Bindable
  protected Boolean mCanSync;

  /**
   * Row data that the subclass reads for the title, the location line and the set count; null
   * until set.
   */
  @Bindable
  protected SetlistFM mSetlist;

  /**
   * Only stores the views passed in; which bindings slot feeds each one is decided by the
   * subclass.
   */
  protected FragmentSetlistsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView rowDateDay, TextView rowDateMonth, TextView rowDateYear, TextView rowLocation,
      TextView rowName, ImageButton sync) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowDateDay = rowDateDay;
    this.rowDateMonth = rowDateMonth;
    this.rowDateYear = rowDateYear;
    this.rowLocation = rowLocation;
    this.rowName = rowName;
    this.sync = sync;
  }

  public abstract void setCanSync(@Nullable Boolean canSync);

  @Nullable
  public Boolean getCanSync() {
    return mCanSync;
  }

  /**
   * Implementations store the value and mark both texts and the sync visibility for recomputation.
   */
  public abstract void setSetlist(@Nullable SetlistFM setlist);

  @Nullable
  public SetlistFM getSetlist() {
    return mSetlist;
  }

  @NonNull
  public static FragmentSetlistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetlistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return ViewDataBinding.<FragmentSetlistsRowBinding>inflateInternal(inflater, R.layout.fragment_setlists_row, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetlistsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetlistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSetlistsRowBinding>inflateInternal(inflater, R.layout.fragment_setlists_row, null, false, component);
  }

  public static FragmentSetlistsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetlistsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_setlists_row, matching the layout id passed here, for
    // the cast to hold.
    return (FragmentSetlistsRowBinding)bind(component, view, R.layout.fragment_setlists_row);
  }
}
