/*
 * Supplies the one navigation action from the playlists screen to the log screen as an
 * argument-free NavDirections object.
 */
package com.zenromex.playsync.ui.playlists

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenromex.playsync.R

class PlaylistsFragmentDirections private constructor() {
  companion object {
    fun actionNavigationPlaylistsToNavigationLog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_playlists_to_navigation_log)
  }
}
