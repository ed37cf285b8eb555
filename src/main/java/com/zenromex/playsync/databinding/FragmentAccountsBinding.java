/*
 * Declares the data binding base type for the accounts screen. It holds final references to the
 * screen's views, with one set of six views for each of amazon, apple, deezer and spotify plus a
 * pager and a scroll view, and it holds a bindable AccountsViewModel. Subclasses supply
 * setViewModel; this class only stores the model in mViewModel and returns it. The static inflate
 * and bind overloads all pass the fragment_accounts layout id into ViewDataBinding, which resolves
 * the concrete binding through the data binding mapper. In DataBinderMapperImpl, that id leads to
 * FragmentAccountsBindingImpl after a tag check.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.zenromex.playsync.R;
import com.zenromex.playsync.ui.accounts.AccountsViewModel;

public abstract class FragmentAccountsBinding extends ViewDataBinding {
  public final ViewPager2 advisePager;

  public final Button amazonConnect;

  public final Button amazonDisconnect;

  public final ImageView amazonImage;

  public final LinearLayout amazonLayout;

  public final TextView amazonName;

  public final TextView amazonStatus;

  public final Button appleConnect;

  public final Button appleDisconnect;

  public final ImageView appleImage;

  public final LinearLayout appleLayout;

  public final TextView appleName;

  public final TextView appleStatus;

  public final Button deezerConnect;

  public final Button deezerDisconnect;

  public final ImageView deezerImage;

  public final LinearLayout deezerLayout;

  public final TextView deezerName;

  public final TextView deezerStatus;

  public final ScrollView scrollView;

  public final Button spotifyConnect;

  public final Button spotifyDisconnect;

  public final ImageView spotifyImage;

  public final LinearLayout spotifyLayout;

  public final TextView spotifyName;

  public final TextView spotifyStatus;

  @Bindable
  protected AccountsViewModel mViewModel;

  protected FragmentAccountsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager2 advisePager, Button amazonConnect, Button amazonDisconnect, ImageView amazonImage,
      LinearLayout amazonLayout, TextView amazonName, TextView amazonStatus, Button appleConnect,
      Button appleDisconnect, ImageView appleImage, LinearLayout appleLayout, TextView appleName,
      TextView appleStatus, Button deezerConnect, Button deezerDisconnect, ImageView deezerImage,
      LinearLayout deezerLayout, TextView deezerName, TextView deezerStatus, ScrollView scrollView,
      Button spotifyConnect, Button spotifyDisconnect, ImageView spotifyImage,
      LinearLayout spotifyLayout, TextView spotifyName, TextView spotifyStatus) {
    // _localFieldCount goes straight to ViewDataBinding along with the component and the root. The
    // view arguments are then stored in the matching fields without checks.
    super(_bindingComponent, _root, _localFieldCount);
    this.advisePager = advisePager;
    this.amazonConnect = amazonConnect;
    this.amazonDisconnect = amazonDisconnect;
    this.amazonImage = amazonImage;
    this.amazonLayout = amazonLayout;
    this.amazonName = amazonName;
    this.amazonStatus = amazonStatus;
    this.appleConnect = appleConnect;
    this.appleDisconnect = appleDisconnect;
    this.appleImage = appleImage;
    this.appleLayout = appleLayout;
    this.appleName = appleName;
    this.appleStatus = appleStatus;
    this.deezerConnect = deezerConnect;
    this.deezerDisconnect = deezerDisconnect;
    this.deezerImage = deezerImage;
    this.deezerLayout = deezerLayout;
    this.deezerName = deezerName;
    this.deezerStatus = deezerStatus;
    this.scrollView = scrollView;
    this.spotifyConnect = spotifyConnect;
    this.spotifyDisconnect = spotifyDisconnect;
    this.spotifyImage = spotifyImage;
    this.spotifyLayout = spotifyLayout;
    this.spotifyName = spotifyName;
    this.spotifyStatus = spotifyStatus;
  }

  /**
   * getViewModel returns mViewModel, so it shows a model passed here only if the implementation
   * stores it in that field.
   */
  public abstract void setViewModel(AccountsViewModel viewModel);

  public AccountsViewModel getViewModel() {
    return mViewModel;
  }

  public static FragmentAccountsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // This overload uses whatever component DataBindingUtil.getDefaultComponent holds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.fragment_accounts through the data binding machinery and
    // returns the binding cast to this type; attachToRoot decides whether the view is added to
    // root.
    return ViewDataBinding.<FragmentAccountsBinding>inflateInternal(inflater, R.layout.fragment_accounts, root, attachToRoot, component);
  }

  public static FragmentAccountsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountsBinding inflate(LayoutInflater inflater, Object component) {
    // Same as the overload above, but with no parent and no attaching, for callers that add the
    // root view themselves.
    return ViewDataBinding.<FragmentAccountsBinding>inflateInternal(inflater, R.layout.fragment_accounts, null, false, component);
  }

  public static FragmentAccountsBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAccountsBinding bind(View view, Object component) {
    // Binds a view that is already inflated. The mapper checks the view's tag, so
    // DataBinderMapperImpl throws IllegalArgumentException for a view tagged with another layout
    // and RuntimeException for an untagged one.
    return (FragmentAccountsBinding)bind(component, view, R.layout.fragment_accounts);
  }
}
