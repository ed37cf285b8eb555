/*
 * Holds typed references to the setlist filter dialog's text inputs for artist, city and venue and
 * to its year button, all rooted in a ScrollView. bind checks each id in turn and throws a
 * NullPointerException naming the first one it cannot find, so a holder exists only when all four
 * views are present.
 */
package com.zenromex.playsync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import com.zenromex.playsync.R;

public final class DialogSetlistFilterBinding implements ViewBinding {
  private final ScrollView rootView;

  public final EditText artistFilter;

  public final EditText cityFilter;

  public final EditText venueFilter;

  public final Button yearFilter;

  private DialogSetlistFilterBinding(ScrollView rootView, EditText artistFilter, EditText cityFilter,
      EditText venueFilter, Button yearFilter) {
    this.rootView = rootView;
    this.artistFilter = artistFilter;
    this.cityFilter = cityFilter;
    this.venueFilter = venueFilter;
    this.yearFilter = yearFilter;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static DialogSetlistFilterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogSetlistFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so that layout parameters can be built. Attaching happens on the
    // next line, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_setlist_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSetlistFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.artist_filter;
      EditText artistFilter = rootView.findViewById(R.id.artist_filter);
      if (artistFilter == null) {
        break missingId;
      }

      id = R.id.city_filter;
      EditText cityFilter = rootView.findViewById(R.id.city_filter);
      if (cityFilter == null) {
        break missingId;
      }

      id = R.id.venue_filter;
      EditText venueFilter = rootView.findViewById(R.id.venue_filter);
      if (venueFilter == null) {
        break missingId;
      }

      id = R.id.year_filter;
      Button yearFilter = rootView.findViewById(R.id.year_filter);
      if (yearFilter == null) {
        break missingId;
      }

      return new DialogSetlistFilterBinding((ScrollView) rootView, artistFilter, cityFilter,
          venueFilter, yearFilter);
    }
    // getResourceName turns the stored numeric id back into its package:type/name form for the
    // message; for example, the name ends in id/city_filter when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
