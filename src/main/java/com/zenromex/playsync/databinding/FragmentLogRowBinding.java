/*
 * Typed view holder for one row that shows a PlaylistError: an icon image, item, error and date
 * text views, and six per-source icon images. The abstract setter is implemented in this document
 * by storing the error and requesting a rebind, and getPlaylistError returns the stored value.
 * Static factories inflate the row layout or bind an existing row tree, passing the default
 * binding component when none is given.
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

import com.zenromex.playsync.R;
import com.zenromex.playsync.model.PlaylistError;

public abstract class FragmentLogRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView amazonImage;

  @NonNull
  public final ImageView appleImage;

  @NonNull
  public final ImageView deezerImage;

  @NonNull
  public final ImageView googleImage;

  @NonNull
  public final TextView rowDate;

  @NonNull
  public final TextView rowError;

  @NonNull
  public final ImageView rowImage;

  @NonNull
  public final TextView rowItem;

  @NonNull
  public final ImageView setlistfmImage;

  @NonNull
  public final ImageView spotifyImage;

  @Bindable
  protected PlaylistError mPlaylistError;

  /**
   * The ten view references arrive by position, filled by the subclass from its own array slots;
   * swapping two arguments of the same type would still compile but bind the wrong view.
   */
  protected FragmentLogRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView amazonImage, ImageView appleImage, ImageView deezerImage, ImageView googleImage,
      TextView rowDate, TextView rowError, ImageView rowImage, TextView rowItem,
      ImageView setlistfmImage, ImageView spotifyImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amazonImage = amazonImage;
    this.appleImage = appleImage;
    this.deezerImage = deezerImage;
    this.googleImage = googleImage;
    this.rowDate = rowDate;
    this.rowError = rowError;
    this.rowImage = rowImage;
    this.rowItem = rowItem;
    this.setlistfmImage = setlistfmImage;
    this.spotifyImage = spotifyImage;
  }

  public abstract void setPlaylistError(@Nullable PlaylistError playlistError);

  @Nullable
  public PlaylistError getPlaylistError() {
    return mPlaylistError;
  }

  @NonNull
  public static FragmentLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent with attachToRoot false applies the row root's layout attributes without
    // adding the row to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLogRowBinding>inflateInternal(inflater, R.layout.fragment_log_row, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLogRowBinding>inflateInternal(inflater, R.layout.fragment_log_row, null, false, component);
  }

  public static FragmentLogRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogRowBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLogRowBinding)bind(component, view, R.layout.fragment_log_row);
  }
}
