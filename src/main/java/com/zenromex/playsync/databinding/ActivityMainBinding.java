/*
 * Wraps the activity_main layout in an object with typed references to its root ConstraintLayout,
 * its fragment container and its bottom navigation bar. inflate builds the view tree and hands it
 * to bind. bind finds each required child by id and throws if one is absent.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenromex.playsync.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final FrameLayout fragmentMainContainer;

  public final BottomNavigationView navView;

  private ActivityMainBinding(ConstraintLayout rootView, ConstraintLayout container,
      FrameLayout fragmentMainContainer, BottomNavigationView navView) {
    this.rootView = rootView;
    this.container = container;
    this.fragmentMainContainer = fragmentMainContainer;
    this.navView = navView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching so that bind receives the layout's own root. When
    // attachToParent is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      // The root view itself serves as container, so this cast throws ClassCastException if bind
      // is given a root of another type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fragment_main_container;
      FrameLayout fragmentMainContainer = rootView.findViewById(R.id.fragment_main_container);
      if (fragmentMainContainer == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = rootView.findViewById(R.id.nav_view);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, container, fragmentMainContainer,
          navView);
    }
    // id holds the last id that was tried, so the message names the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
