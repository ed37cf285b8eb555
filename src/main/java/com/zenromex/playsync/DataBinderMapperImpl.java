/*
 * Turns layout resource ids into binding objects for the data binding library and answers the
 * reverse lookups the library needs. getDataBinder first maps an R.layout id to a small local code
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag names the same layout
 * and constructs the matching binding implementation; layouts outside the table yield null.
 * getLayoutId maps a tag string back to an R.layout id, and convertBrIdToString maps a BR id to
 * its property name. The tables are static and are filled once when the class and its nested
 * holders initialize, so they must stay in step with BR and with the switch.
 */
package com.zenromex.playsync;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenromex.playsync.databinding.FragmentAccountsBindingImpl;
import com.zenromex.playsync.databinding.FragmentAdviseRowBindingImpl;
import com.zenromex.playsync.databinding.FragmentAmazonBindingImpl;
import com.zenromex.playsync.databinding.FragmentDeezerBindingImpl;
import com.zenromex.playsync.databinding.FragmentLogBindingImpl;
import com.zenromex.playsync.databinding.FragmentLogRowBindingImpl;
import com.zenromex.playsync.databinding.FragmentPlaylistsBindingImpl;
import com.zenromex.playsync.databinding.FragmentPlaylistsRowBindingImpl;
import com.zenromex.playsync.databinding.FragmentSetlistsBindingImpl;
import com.zenromex.playsync.databinding.FragmentSetlistsRowBindingImpl;
import com.zenromex.playsync.databinding.FragmentSpotifyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can only
   * mean a layout that this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTACCOUNTS = 1;

  private static final int LAYOUT_FRAGMENTADVISEROW = 2;

  private static final int LAYOUT_FRAGMENTAMAZON = 3;

  private static final int LAYOUT_FRAGMENTDEEZER = 4;

  private static final int LAYOUT_FRAGMENTLOG = 5;

  private static final int LAYOUT_FRAGMENTLOGROW = 6;

  private static final int LAYOUT_FRAGMENTPLAYLISTS = 7;

  private static final int LAYOUT_FRAGMENTPLAYLISTSROW = 8;

  private static final int LAYOUT_FRAGMENTSETLISTS = 9;

  private static final int LAYOUT_FRAGMENTSETLISTSROW = 10;

  private static final int LAYOUT_FRAGMENTSPOTIFY = 11;

  /**
   * The keys are R.layout ids and the values are the local codes used by the switch; 11 is only
   * the starting capacity, and it matches the eleven puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_accounts, LAYOUT_FRAGMENTACCOUNTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_advise_row, LAYOUT_FRAGMENTADVISEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_amazon, LAYOUT_FRAGMENTAMAZON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_deezer, LAYOUT_FRAGMENTDEEZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log, LAYOUT_FRAGMENTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log_row, LAYOUT_FRAGMENTLOGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlists, LAYOUT_FRAGMENTPLAYLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_playlists_row, LAYOUT_FRAGMENTPLAYLISTSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setlists, LAYOUT_FRAGMENTSETLISTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setlists_row, LAYOUT_FRAGMENTSETLISTSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_spotify, LAYOUT_FRAGMENTSPOTIFY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_log gives 5 and reaches the LAYOUT_FRAGMENTLOG case. An id
    // that is not in the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id has matched. An untagged view of a known layout
      // therefore throws, while an unknown layout never reads the tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTACCOUNTS: {
          // Calling equals on the literal means a tag of another type or text fails the match and
          // falls through to the exception below.
          if ("layout/fragment_accounts_0".equals(tag)) {
            return new FragmentAccountsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_accounts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADVISEROW: {
          if ("layout/fragment_advise_row_0".equals(tag)) {
            return new FragmentAdviseRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_advise_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAMAZON: {
          if ("layout/fragment_amazon_0".equals(tag)) {
            return new FragmentAmazonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_amazon is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEEZER: {
          if ("layout/fragment_deezer_0".equals(tag)) {
            return new FragmentDeezerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_deezer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOG: {
          if ("layout/fragment_log_0".equals(tag)) {
            return new FragmentLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGROW: {
          if ("layout/fragment_log_row_0".equals(tag)) {
            return new FragmentLogRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_log_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTS: {
          if ("layout/fragment_playlists_0".equals(tag)) {
            return new FragmentPlaylistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLAYLISTSROW: {
          if ("layout/fragment_playlists_row_0".equals(tag)) {
            return new FragmentPlaylistsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_playlists_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETLISTS: {
          if ("layout/fragment_setlists_0".equals(tag)) {
            return new FragmentSetlistsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setlists is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETLISTSROW: {
          if ("layout/fragment_setlists_row_0".equals(tag)) {
            return new FragmentSetlistsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setlists_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPOTIFY: {
          if ("layout/fragment_spotify_0".equals(tag)) {
            return new FragmentSpotifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_spotify is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup, which also keeps the read of
    // views[0] below in range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for presence; for every layout id, known or
      // not, the method ends by returning null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_log_0" yields R.layout.fragment_log. An unknown string yields
    // null from the map, and the null check turns it into 0 before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 2 gives "canSync" but 7 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for the single mapper added below, and a new list is built on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Ids 0 to 6 mirror the constants in BR; a property added there needs an entry here before its
     * name can be looked up.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "advise");
      sKeys.put(2, "canSync");
      sKeys.put(3, "playlist");
      sKeys.put(4, "playlistError");
      sKeys.put(5, "setlist");
      sKeys.put(6, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The tag strings here must be the same text that getDataBinder compares against, or a layout
     * found by its tag would then fail its own tag check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/fragment_accounts_0", com.zenromex.playsync.R.layout.fragment_accounts);
      sKeys.put("layout/fragment_advise_row_0", com.zenromex.playsync.R.layout.fragment_advise_row);
      sKeys.put("layout/fragment_amazon_0", com.zenromex.playsync.R.layout.fragment_amazon);
      sKeys.put("layout/fragment_deezer_0", com.zenromex.playsync.R.layout.fragment_deezer);
      sKeys.put("layout/fragment_log_0", com.zenromex.playsync.R.layout.fragment_log);
      sKeys.put("layout/fragment_log_row_0", com.zenromex.playsync.R.layout.fragment_log_row);
      sKeys.put("layout/fragment_playlists_0", com.zenromex.playsync.R.layout.fragment_playlists);
      sKeys.put("layout/fragment_playlists_row_0", com.zenromex.playsync.R.layout.fragment_playlists_row);
      sKeys.put("layout/fragment_setlists_0", com.zenromex.playsync.R.layout.fragment_setlists);
      sKeys.put("layout/fragment_setlists_row_0", com.zenromex.playsync.R.layout.fragment_setlists_row);
      sKeys.put("layout/fragment_spotify_0", com.zenromex.playsync.R.layout.fragment_spotify);
    }
  }
}
