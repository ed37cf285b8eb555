/*
 * Holds typed references to the views of the fragment_setlists layout and to the SetlistsViewModel
 * variable that drives them. Callers get an instance through inflate or bind, each of which names
 * that layout resource and delegates to the ViewDataBinding helpers. The concrete subclass
 * supplies setViewModel and the logic that recomputes view state. The views are fixed at
 * construction, while the view model can be swapped at any time.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zenromex.playsync.R;
import com.zenromex.playsync.ui.setlists.SetlistsViewModel;

public abstract class FragmentSetlistsBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageView setlistBackgroundImage;

  @NonNull
  public final TextView setlistBackgroundSubtitle;

  @NonNull
  public final TextView setlistBackgroundTitle;

  /**
   * Last value passed to setViewModel, which getViewModel returns and the subclass reads when it
   * recomputes visibilities; null until a view model is set.
   */
  @Bindable
  protected SetlistsViewModel mViewModel;

  /**
   * Only stores the views the subclass has already located; _localFieldCount tells the base class
   * how many observable sources the subclass may register.
   */
  protected FragmentSetlistsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ImageButton filterButton, RecyclerView searchList,
      SearchView searchView, ImageView setlistBackgroundImage, TextView setlistBackgroundSubtitle,
      TextView setlistBackgroundTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.filterButton = filterButton;
    this.searchList = searchList;
    this.searchView = searchView;
    this.setlistBackgroundImage = setlistBackgroundImage;
    this.setlistBackgroundSubtitle = setlistBackgroundSubtitle;
    this.setlistBackgroundTitle = setlistBackgroundTitle;
  }

  /**
   * Implementations store the value in mViewModel and schedule a rebind, so the loading,
   * empty-state and list visibilities follow the new model.
   */
  public abstract void setViewModel(@Nullable SetlistsViewModel viewModel);

  @Nullable
  public SetlistsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentSetlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component; with attachToRoot false, root only supplies layout
    // parameters and the returned view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSetlistsBinding>inflateInternal(inflater, R.layout.fragment_setlists, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSetlistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSetlistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no container layout parameters and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentSetlistsBinding>inflateInternal(inflater, R.layout.fragment_setlists, null, false, component);
  }

  public static FragmentSetlistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetlistsBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_setlists, matching the layout id passed here, for the
    // cast to hold.
    return (FragmentSetlistsBinding)bind(component, view, R.layout.fragment_setlists);
  }
}
