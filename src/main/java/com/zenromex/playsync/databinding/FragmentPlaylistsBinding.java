/*
 * Abstract binding for the playlists screen layout: it holds the six views that the layout maps to
 * fields, plus a bindable view-model slot that a concrete subclass fills through setViewModel. The
 * static inflate overloads build the view tree from R.layout.fragment_playlists through
 * ViewDataBinding.inflateInternal, while bind wraps a view that is already inflated. Each overload
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the overload that
 * takes one.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zenromex.playsync.R;
import com.zenromex.playsync.ui.playlists.PlaylistsViewModel;

public abstract class FragmentPlaylistsBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final ImageView playlistBackgroundImage;

  @NonNull
  public final TextView playlistBackgroundSubtitle;

  @NonNull
  public final TextView playlistBackgroundTitle;

  @NonNull
  public final RecyclerView playlistsList;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Only the subclass's setViewModel writes this, and getViewModel returns it as stored; it is
   * null until a view model is set.
   */
  @Bindable
  protected PlaylistsViewModel mViewModel;

  /**
   * The local field count goes to the base class, which uses it to size its table of observed
   * fields; the view arguments are stored unchanged so callers can reach them by name.
   */
  protected FragmentPlaylistsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animationView, ImageView playlistBackgroundImage,
      TextView playlistBackgroundSubtitle, TextView playlistBackgroundTitle,
      RecyclerView playlistsList, SwipeRefreshLayout swipeContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
    this.playlistBackgroundImage = playlistBackgroundImage;
    this.playlistBackgroundSubtitle = playlistBackgroundSubtitle;
    this.playlistBackgroundTitle = playlistBackgroundTitle;
    this.playlistsList = playlistsList;
    this.swipeContainer = swipeContainer;
  }

  /**
   * Implementations must store the value in mViewModel so that getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable PlaylistsViewModel viewModel);

  @Nullable
  public PlaylistsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistsBinding>inflateInternal(inflater, R.layout.fragment_playlists, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag mean the inflated root is returned without being added
    // to any view group.
    return ViewDataBinding.<FragmentPlaylistsBinding>inflateInternal(inflater, R.layout.fragment_playlists, null, false, component);
  }

  public static FragmentPlaylistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistsBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view, and the result is
    // cast to this type.
    return (FragmentPlaylistsBinding)bind(component, view, R.layout.fragment_playlists);
  }
}
