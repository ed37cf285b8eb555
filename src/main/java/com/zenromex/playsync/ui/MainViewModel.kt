/*
 * Exposes the saved account for each of four streaming services, and the unread playlist errors,
 * as LiveData read once from the injected PlaylistRepository when the view model is built. It also
 * deletes all four accounts in one background call.
 */
package com.zenromex.playsync.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MainViewModel : ViewModel(), KoinComponent {
    /**
     * Koin resolves this lazily, on first access, which happens during construction because the
     * properties below read it.
     */
    private val playlistRepository by inject<PlaylistRepository>()

    val spotifyAccount: LiveData<SpotifyAccount> = playlistRepository.getSpotifyAccount()
    val amazonAccount: LiveData<AmazonAccount> = playlistRepository.getAmazonAccount()
    val appleAccount: LiveData<AppleAccount> = playlistRepository.getAppleAccount()
    val deezerAccount: LiveData<DeezerAccount> = playlistRepository.getDeezerAccount()

    var unreadPlaylistErrors: LiveData<List<PlaylistError>> = playlistRepository.getUnreadErrors()

    fun deleteAllAccounts() {
        // The deletes run in turn in one coroutine on the IO dispatcher. An exception in one skips
        // the rest, and clearing the view model cancels what remains.
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepository.deleteSpotifyAccount()
            playlistRepository.deleteAmazonAccount()
            playlistRepository.deleteAppleAccount()
            playlistRepository.deleteDeezerAccount()
        }
    }
}
