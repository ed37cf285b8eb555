/*
 * Gives the accounts settings dialog layout a holder with typed references to its buttons, its
 * explanatory texts and its offline token switch, all under a ScrollView root. Either inflate
 * overload creates the view tree and passes it to bind. bind looks up each child by id in a fixed
 * order and either returns the filled holder or throws, naming the first missing id. The fields
 * are final, so a holder never changes which views it points to.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenromex.playsync.R;

public final class DialogAccountsSettingsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which returns the narrower ScrollView
   * type.
   */
  private final ScrollView rootView;

  public final Button deleteCookies;

  public final Button deleteData;

  public final TextView deleteDataOverview;

  public final TextView deletecookiesOverview;

  public final Button licenseInformation;

  public final Switch offlineToken;

  public final Button onboarding;

  public final TextView termsAndConditions;

  private DialogAccountsSettingsBinding(ScrollView rootView, Button deleteCookies,
      Button deleteData, TextView deleteDataOverview, TextView deletecookiesOverview,
      Button licenseInformation, Switch offlineToken, Button onboarding,
      TextView termsAndConditions) {
    this.rootView = rootView;
    this.deleteCookies = deleteCookies;
    this.deleteData = deleteData;
    this.deleteDataOverview = deleteDataOverview;
    this.deletecookiesOverview = deletecookiesOverview;
    this.licenseInformation = licenseInformation;
    this.offlineToken = offlineToken;
    this.onboarding = onboarding;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static DialogAccountsSettingsBinding inflate(LayoutInflater inflater) {
    // This shortcut inflates with no parent, so it returns a detached view tree that the caller
    // attaches.
    return inflate(inflater, null, false);
  }

  public static DialogAccountsSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the returned View is the layout root and
    // not the parent. The parent is then added to by hand and must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_accounts_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAccountsSettingsBinding bind(View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup so that the code after the labelled block can report
      // it. When several views are absent, the one earliest in this sequence is named.
      id = R.id.delete_cookies;
      Button deleteCookies = rootView.findViewById(R.id.delete_cookies);
      if (deleteCookies == null) {
        break missingId;
      }

      id = R.id.delete_data;
      Button deleteData = rootView.findViewById(R.id.delete_data);
      if (deleteData == null) {
        break missingId;
      }

      id = R.id.deleteData_overview;
      TextView deleteDataOverview = rootView.findViewById(R.id.deleteData_overview);
      if (deleteDataOverview == null) {
        break missingId;
      }

      id = R.id.deletecookies_overview;
      TextView deletecookiesOverview = rootView.findViewById(R.id.deletecookies_overview);
      if (deletecookiesOverview == null) {
        break missingId;
      }

      id = R.id.license_information;
      Button licenseInformation = rootView.findViewById(R.id.license_information);
      if (licenseInformation == null) {
        break missingId;
      }

      id = R.id.offline_token;
      Switch offlineToken = rootView.findViewById(R.id.offline_token);
      if (offlineToken == null) {
        break missingId;
      }

      id = R.id.onboarding;
      Button onboarding = rootView.findViewById(R.id.onboarding);
      if (onboarding == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      TextView termsAndConditions = rootView.findViewById(R.id.terms_and_conditions);
      if (termsAndConditions == null) {
        break missingId;
      }

      // The ScrollView cast assumes the layout's root type and throws ClassCastException for any
      // other view passed to bind.
      return new DialogAccountsSettingsBinding((ScrollView) rootView, deleteCookies, deleteData,
          deleteDataOverview, deletecookiesOverview, licenseInformation, offlineToken, onboarding,
          termsAndConditions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
