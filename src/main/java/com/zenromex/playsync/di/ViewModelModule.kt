/*
 * Registers the five screen view models with Koin so screens get them by injection, each built
 * with no constructor arguments.
 */
package com.zenromex.playsync.di

import com.zenromex.playsync.ui.MainViewModel
import com.zenromex.playsync.ui.accounts.AccountsViewModel
import com.zenromex.playsync.ui.log.LogViewModel
import com.zenromex.playsync.ui.playlists.PlaylistsViewModel
import com.zenromex.playsync.ui.setlists.SetlistsViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each viewModel entry ties its instance to the owner's view-model lifecycle, so it survives
 * configuration changes.
 */
val viewModelModule = module {
    viewModel { MainViewModel() }
    viewModel { AccountsViewModel() }
    viewModel { PlaylistsViewModel() }
    viewModel { LogViewModel() }
    viewModel { SetlistsViewModel() }
}
