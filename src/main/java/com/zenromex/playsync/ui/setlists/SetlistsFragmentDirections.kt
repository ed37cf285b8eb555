/*
 * Supplies the type-checked navigation actions from the setlists screen. Each one returns an
 * argument-free NavDirections that leads to either the log or the playlists destination through
 * its action ID.
 */
package com.zenromex.playsync.ui.setlists

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenromex.playsync.R

class SetlistsFragmentDirections private constructor() {
  companion object {
    fun actionNavigationSetlistsToNavigationLog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_setlists_to_navigation_log)

    fun actionNavigationSetlistsToNavigationPlaylists(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_setlists_to_navigation_playlists)
  }
}
