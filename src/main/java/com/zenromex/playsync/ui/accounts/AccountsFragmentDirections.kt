/*
 * Builds navigation actions, with no arguments, that lead from the accounts screen to the Spotify,
 * Amazon and Deezer account screens.
 */
package com.zenromex.playsync.ui.accounts

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenromex.playsync.R

/**
 * The private constructor leaves the companion functions as the only entry point. Each returns a
 * new object holding only its action id.
 */
class AccountsFragmentDirections private constructor() {
  companion object {
    fun actionNavigationAccountsToNavigationAccountsSpotify(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_accounts_to_navigation_accounts_spotify)

    fun actionNavigationAccountsToNavigationAccountsAmazon(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_navigation_accounts_to_navigation_accounts_amazon)

    fun actionNavigationAccountsToNavigationAccountsDeezer(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_navigation_accounts_to_navigation_accounts_deezer)
  }
}
