/*
 * Manages the user's linked music accounts: it exposes the repository's stored Spotify, Amazon,
 * Apple and Deezer accounts and their total as LiveData, and saves or deletes them on the IO
 * dispatcher. Saving a Spotify, Apple or Deezer account first asks the repository for that
 * service's profile and copies an identifier from it onto the account object. Any failure in that
 * lookup becomes a PlaylistError in the repository and a Crashlytics record. The account is stored
 * afterwards whether the lookup worked or not. Amazon accounts are stored directly.
 */
package com.zenromex.playsync.ui.accounts

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.network.SpotifyErrorResponse
import com.zenromex.playsync.repository.PlaylistRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountsViewModel : ViewModel(), KoinComponent {
    private val playlistRepository: PlaylistRepository by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()
    /**
     * Reading playlistRepository here resolves the lazy Koin injection when the view model is
     * constructed. Each LiveData is fetched once and kept for the view model's lifetime.
     */
    val spotifyAccount: LiveData<SpotifyAccount> = playlistRepository.getSpotifyAccount()
    val amazonAccount: LiveData<AmazonAccount> = playlistRepository.getAmazonAccount()
    val appleAccount: LiveData<AppleAccount> = playlistRepository.getAppleAccount()
    val deezerAccount: LiveData<DeezerAccount> = playlistRepository.getDeezerAccount()
    val accountsTotal: LiveData<Int> = playlistRepository.getAccountsTotal()

    fun setSpotifyAccount(spotifyAccount: SpotifyAccount) {
        // The profile request and the save run off the main thread and are not awaited, so this
        // method returns before the account is stored.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = playlistRepository.getSpotifyProfile(spotifyAccount)
                if (response.isSuccessful) {
                    // If the body or its id is null, the account keeps its previous id and no
                    // error is raised.
                    response.body()?.id?.let { userId -> spotifyAccount.id = userId }
                } else {
                    // If there is no error body, Gson returns null for the null string, so the
                    // message falls back to the HTTP status message. Malformed JSON throws inside
                    // the try, and that parse error's message is recorded instead.
                    val errorBody = response.errorBody()?.string()
                    val errorResponse = Gson().fromJson(errorBody, SpotifyErrorResponse::class.java)
                    val errorMessage = errorResponse?.error?.message ?: response.message()
                    // Throwing here sends failed responses through the same catch as network
                    // exceptions, so both are reported the same way.
                    throw Exception(errorMessage)
                }
            } catch (e: Exception) {
                // When localizedMessage is null, the exception's toString() is used as the
                // message.
                playlistRepository.setError(
                    PlaylistError(
                        SourceType.Spotify,
                        ActionType.GetAccount,
                        e.localizedMessage ?: e.toString(),
                        SourceType.Spotify.toString()
                    )
                )
                firebaseCrashlytics.recordException(e)
            }
            // This runs after the try/catch, so a failed lookup still stores the account with its
            // id unchanged.
            playlistRepository.setSpotifyAccount(spotifyAccount)
        }
    }

    fun deleteSpotifyAccount() {
        // Returns immediately. Nothing here catches or reports a failed delete.
        viewModelScope.launch(Dispatchers.IO) { playlistRepository.deleteSpotifyAccount() }
    }

    fun setAmazonAccount(amazonAccount: AmazonAccount) {
        // There is no profile lookup, so the Amazon account's id is stored exactly as passed in.
        viewModelScope.launch(Dispatchers.IO) { playlistRepository.setAmazonAccount(amazonAccount) }
    }

    fun deleteAmazonAccount() {
        viewModelScope.launch(Dispatchers.IO) { playlistRepository.deleteAmazonAccount() }
    }

    fun setAppleAccount(appleAccount: AppleAccount) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = playlistRepository.getAppleProfile(appleAccount)
                if (response.isSuccessful) {
                    // The id comes from the first entry of the response's data list. If the list
                    // is empty or null, the id is left unchanged.
                    response.body()?.data?.firstOrNull()?.id?.let { userId -> appleAccount.id = userId }
                } else {
                    val errorBody = response.errorBody()?.string()
                    // Apple error bodies are read with the same SpotifyErrorResponse shape. If no
                    // error.message is found, the HTTP status message is used.
                    val errorResponse = Gson().fromJson(errorBody, SpotifyErrorResponse::class.java)
                    val errorMessage = errorResponse?.error?.message ?: response.message()
                    throw Exception(errorMessage)
                }
            } catch (e: Exception) {
                playlistRepository.setError(
                    PlaylistError(
                        SourceType.Apple,
                        ActionType.GetAccount,
                        e.localizedMessage ?: e.toString(),
                        SourceType.Apple.toString()
                    )
                )
                firebaseCrashlytics.recordException(e)
            }
            playlistRepository.setAppleAccount(appleAccount)
        }
    }

    fun deleteAppleAccount() {
        viewModelScope.launch(Dispatchers.IO) { playlistRepository.deleteAppleAccount() }
    }

    fun setDeezerAccount(deezerAccount: DeezerAccount) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = playlistRepository.getDeezerProfile(deezerAccount)
                if (response.isSuccessful) {
                    // The value assigned to the account's id is the profile body's name field, not
                    // an id field.
                    response.body()?.name?.let { deezerId -> deezerAccount.id = deezerId }
                } else {
                    val errorBody = response.errorBody()?.string()
                    val errorResponse = Gson().fromJson(errorBody, SpotifyErrorResponse::class.java)
                    val errorMessage = errorResponse?.error?.message ?: response.message()
                    throw Exception(errorMessage)
                }
            } catch (e: Exception) {
                playlistRepository.setError(
                    PlaylistError(
                        SourceType.Deezer,
                        ActionType.GetAccount,
                        e.localizedMessage ?: e.toString(),
                        SourceType.Deezer.toString()
                    )
                )
                firebaseCrashlytics.recordException(e)
            }
            // As with the other services, the account is saved even if the profile lookup above
            // failed.
            playlistRepository.setDeezerAccount(deezerAccount)
        }
    }

    fun deleteDeezerAccount() {
        viewModelScope.launch(Dispatchers.IO) { playlistRepository.deleteDeezerAccount() }
    }
}
