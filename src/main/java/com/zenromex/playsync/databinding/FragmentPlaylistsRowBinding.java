/*
 * Abstract binding for one playlist row, inflated from R.layout.fragment_playlists_row. It holds
 * nine views: four per-service image buttons, more, share, a progress bar, an image and the name
 * text. It also holds two bindable variables, canSync and playlist, which a concrete subclass
 * writes through its setters. The static inflate and bind overloads pass
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.R;
import com.zenromex.playsync.model.Playlist;

public abstract class FragmentPlaylistsRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton amazonImage;

  @NonNull
  public final ImageButton appleImage;

  @NonNull
  public final ImageButton deezerImage;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView rowImage;

  @NonNull
  public final TextView rowName;

  @NonNull
  public final ImageButton share;

  @NonNull
  public final ImageButton spotifyImage;

  /**
   * This is a nullable Boolean that the getter returns as stored, so callers must handle null as
   * well as true and false.
   */
  @Bindable
  protected Boolean mCanSync;

  /**
   * The row's data, read by the subclass on each rebind; it is null until setPlaylist stores one.
   */
  @Bindable
  protected Playlist mPlaylist;

  /**
   * The view arguments are stored unchanged; the local field count sizes the base class's table of
   * observed fields.
   */
  protected FragmentPlaylistsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton amazonImage, ImageButton appleImage, ImageButton deezerImage, ImageButton more,
      ProgressBar progressBar, ImageView rowImage, TextView rowName, ImageButton share,
      ImageButton spotifyImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amazonImage = amazonImage;
    this.appleImage = appleImage;
    this.deezerImage = deezerImage;
    this.more = more;
    this.progressBar = progressBar;
    this.rowImage = rowImage;
    this.rowName = rowName;
    this.share = share;
    this.spotifyImage = spotifyImage;
  }

  /**
   * Implementations must store the value in mCanSync so that getCanSync returns it.
   */
  public abstract void setCanSync(@Nullable Boolean canSync);

  @Nullable
  public Boolean getCanSync() {
    return mCanSync;
  }

  /**
   * Implementations must store the value in mPlaylist so that getPlaylist returns it.
   */
  public abstract void setPlaylist(@Nullable Playlist playlist);

  @Nullable
  public Playlist getPlaylist() {
    return mPlaylist;
  }

  @NonNull
  public static FragmentPlaylistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistsRowBinding>inflateInternal(inflater, R.layout.fragment_playlists_row, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlaylistsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and a false attach flag return the row root without adding it to any view
    // group.
    return ViewDataBinding.<FragmentPlaylistsRowBinding>inflateInternal(inflater, R.layout.fragment_playlists_row, null, false, component);
  }

  public static FragmentPlaylistsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaylistsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the view, and the result is
    // cast to this type.
    return (FragmentPlaylistsRowBinding)bind(component, view, R.layout.fragment_playlists_row);
  }
}
