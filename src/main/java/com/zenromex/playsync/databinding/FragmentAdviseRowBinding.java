/*
 * Declares the binding for the fragment_advise_row layout. It holds final references to the row's
 * five views and to the Advise variable, and offers static inflate and bind factories. The
 * subclass supplies setAdvise and decides how the Advise reaches the views. Every factory here
 * ends in the ViewDataBinding helpers for this one layout, using either a given component or the
 * default one.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.R;
import com.zenromex.playsync.model.Advise;

public abstract class FragmentAdviseRowBinding extends ViewDataBinding {
  @NonNull
  public final Button rowAction;

  @NonNull
  public final ImageView rowBackground;

  @NonNull
  public final ConstraintLayout rowContainer;

  @NonNull
  public final TextView rowDescription;

  @NonNull
  public final TextView rowTitle;

  /**
   * Changed only through setAdvise; getAdvise returns whatever was last passed in, including null.
   */
  @Bindable
  protected Advise mAdvise;

  /**
   * _localFieldCount is the number of observable slots the subclass uses. The view arguments
   * arrive already cast by the caller, and each is stored once in a final field.
   */
  protected FragmentAdviseRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button rowAction, ImageView rowBackground, ConstraintLayout rowContainer,
      TextView rowDescription, TextView rowTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowAction = rowAction;
    this.rowBackground = rowBackground;
    this.rowContainer = rowContainer;
    this.rowDescription = rowDescription;
    this.rowTitle = rowTitle;
  }

  public abstract void setAdvise(@Nullable Advise advise);

  @Nullable
  public Advise getAdvise() {
    return mAdvise;
  }

  /**
   * Uses the default DataBindingComponent; with attachToRoot true the inflated row is also added
   * to root.
   */
  @NonNull
  public static FragmentAdviseRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdviseRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdviseRowBinding>inflateInternal(inflater, R.layout.fragment_advise_row, root, attachToRoot, component);
  }

  /**
   * No parent: inflateInternal gets a null root and attachToRoot false, so the row is created
   * detached and no parent layout params are applied.
   */
  @NonNull
  public static FragmentAdviseRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdviseRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAdviseRowBinding>inflateInternal(inflater, R.layout.fragment_advise_row, null, false, component);
  }

  /**
   * Wraps an already inflated row view with the default component instead of inflating a new one.
   */
  public static FragmentAdviseRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdviseRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAdviseRowBinding)bind(component, view, R.layout.fragment_advise_row);
  }
}
