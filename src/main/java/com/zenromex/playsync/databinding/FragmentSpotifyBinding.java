/*
 * Holds typed references to the progress bar and web view of the fragment_spotify layout and
 * declares no bindable variables. inflate and bind name that layout and delegate to
 * ViewDataBinding.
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

public abstract class FragmentSpotifyBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final WebView webview;

  /**
   * Stores the two views as given; the class declares no variables or setters.
   */
  protected FragmentSpotifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loader, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
    this.webview = webview;
  }

  @NonNull
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; root supplies layout parameters and receives the view
    // only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSpotifyBinding>inflateInternal(inflater, R.layout.fragment_spotify, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSpotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is detached and gets no container layout parameters.
    return ViewDataBinding.<FragmentSpotifyBinding>inflateInternal(inflater, R.layout.fragment_spotify, null, false, component);
  }

  public static FragmentSpotifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSpotifyBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from fragment_spotify, matching the layout id passed here, for the
    // cast to hold.
    return (FragmentSpotifyBinding)bind(component, view, R.layout.fragment_spotify);
  }
}
