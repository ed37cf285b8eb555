/*
 * Typed view holder for a layout with a floating action button, an image, two text views and a
 * recycler view, plus a bindable view-model slot that the layout's bindings read. The abstract
 * setViewModel is implemented in this document by storing the model, marking it dirty and
 * requesting a rebind, and getViewModel returns what was stored. Static factories inflate the
 * layout or bind an existing tree, with the component-less overloads forwarding the library's
 * default component.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenromex.playsync.R;
import com.zenromex.playsync.ui.log.LogViewModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentLogBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton deleteLog;

  @NonNull
  public final ImageView logBackgroundImage;

  @NonNull
  public final TextView logBackgroundSubtitle;

  @NonNull
  public final TextView logBackgroundTitle;

  @NonNull
  public final RecyclerView logList;

  @Bindable
  protected LogViewModel mViewModel;

  protected FragmentLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton deleteLog, ImageView logBackgroundImage, TextView logBackgroundSubtitle,
      TextView logBackgroundTitle, RecyclerView logList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteLog = deleteLog;
    this.logBackgroundImage = logBackgroundImage;
    this.logBackgroundSubtitle = logBackgroundSubtitle;
    this.logBackgroundTitle = logBackgroundTitle;
    this.logList = logList;
  }

  /**
   * Null is accepted, and the next bind then treats the error list as absent, hiding the button
   * and the list.
   */
  public abstract void setViewModel(@Nullable LogViewModel viewModel);

  @Nullable
  public LogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root element's layout attributes are not applied at inflation; the
    // three-argument overload accepts a parent for that.
    return ViewDataBinding.<FragmentLogBinding>inflateInternal(inflater, R.layout.fragment_log, null, false, component);
  }

  public static FragmentLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogBinding)bind(component, view, R.layout.fragment_log);
  }
}
