/*
 * Exposes the progress bar and web view of a second fragment layout as typed fields, along with
 * static factories that build the binding. The inflating overloads create the view tree from the
 * layout resource, optionally inside a parent, while the bind overloads attach to a tree that was
 * already inflated. Each overload that lacks a component argument forwards to its counterpart with
 * the library's default component.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.R;

public abstract class FragmentDeezerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final WebView webview;

  protected FragmentDeezerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loader, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
    this.webview = webview;
  }

  @NonNull
  public static FragmentDeezerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false lets the parent supply layout parameters without
    // adding the inflated view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeezerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeezerBinding>inflateInternal(inflater, R.layout.fragment_deezer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeezerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeezerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDeezerBinding>inflateInternal(inflater, R.layout.fragment_deezer, null, false, component);
  }

  public static FragmentDeezerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeezerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id ties the lookup to this layout, so the view passed in must be the root of a
    // tree inflated from it.
    return (FragmentDeezerBinding)bind(component, view, R.layout.fragment_deezer);
  }
}
