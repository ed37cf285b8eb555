/*
 * Exposes playlist state to the UI and runs the sync, share and import flows as coroutines. Lists
 * and account totals come from repository LiveData. Loading state, errors and the share link are
 * MutableLiveData that background work fills with postValue. Each sync, share and import step
 * writes a progress value for the playlist name to the repository, then sets it back to 0 after
 * its last step.
 */
package com.zenromex.playsync.ui.playlists

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistShare
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.usecase.CreatePlaylistsUseCase
import com.zenromex.playsync.usecase.CreateTracksUseCase
import com.zenromex.playsync.usecase.GetMergedTracksUseCase
import com.zenromex.playsync.usecase.ImportPlaylistUseCase
import com.zenromex.playsync.usecase.LoadPlaylistsUseCase
import com.zenromex.playsync.usecase.SharePlaylistUseCase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlaylistsViewModel : ViewModel(), KoinComponent {

    /**
     * Koin resolves each injected dependency lazily, on its first access, from whatever module the
     * app has registered.
     */
    private val crashlytics: FirebaseCrashlytics by inject()

    private val playlistRepository: PlaylistRepository by inject()

    private val loadPlaylistsUseCase: LoadPlaylistsUseCase by inject()
    private val createPlaylistsUseCase: CreatePlaylistsUseCase by inject()
    private val getMergedTracksUseCase: GetMergedTracksUseCase by inject()
    private val createTracksUseCase: CreateTracksUseCase by inject()
    private val sharePlaylistUseCase: SharePlaylistUseCase by inject()
    private val importPlaylistUseCase: ImportPlaylistUseCase by inject()

    /**
     * The repository owns this LiveData. The view model only passes it on and never writes to it.
     */
    var playlists: LiveData<List<Playlist>> = playlistRepository.getPlaylists()

    /**
     * Set to null when a load starts. Filled by the load use case, or with a one-item list when
     * sharing fails.
     */
    var playlistErrors = MutableLiveData<ArrayList<PlaylistError>>()

    val playlistLoading = MutableLiveData(false)

    val playlistShareLink = MutableLiveData<String>()

    val accountsTotal: LiveData<Int> = playlistRepository.getAccountsTotal()

    init {
        // The first load starts as soon as the view model is created, so observers may see
        // playlistLoading already true.
        loadPlaylists()
    }

    fun loadPlaylists() {
        // Stops overlapping loads. The check and the set both run on the calling thread, which
        // setValue requires to be the main thread.
        if (playlistLoading.value == true) {
            return
        }
        playlistLoading.value = true
        playlistErrors.value = null
        viewModelScope.launch(Dispatchers.IO) {
            // The use case gets the LiveData itself and posts any errors into it. The loading flag
            // clears only after process returns.
            loadPlaylistsUseCase.process(playlistErrors)
            playlistLoading.postValue(false)
        }
    }

    fun syncPlaylist(playlist: Playlist) {
        // Runs in GlobalScope, so clearing the view model does not cancel a sync that is already
        // running.
        GlobalScope.launch(Dispatchers.IO) {
            playlistRepository.setProgress(playlist.name, 20)
            val refreshed = createPlaylistsUseCase.process(playlist)
            playlistRepository.setProgress(playlist.name, 40)
            playlistRepository.setSources(playlist.name, refreshed.sources)
            playlistRepository.setProgress(playlist.name, 60)
            // Passing an empty list means the merge uses only the playlist's own sources. Import
            // passes the shared tracks here instead.
            val mergedTracks = getMergedTracksUseCase.process(emptyList(), playlist)
            playlistRepository.setProgress(playlist.name, 80)
            createTracksUseCase.process(playlist, mergedTracks)
            playlistRepository.setProgress(playlist.name, 0)
        }
    }

    fun sharePlaylist(id: String, playlist: Playlist) {
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepository.setProgress(playlist.name, 20)
            val mergedTracks = getMergedTracksUseCase.process(emptyList(), playlist)
            playlistRepository.setProgress(playlist.name, 60)
            val toShare = PlaylistShare(id, playlist.name, mergedTracks)
            val shareData = sharePlaylistUseCase.process(toShare)
            playlistRepository.setProgress(playlist.name, 80)
            // Only building the link and attaching the listeners are inside the try. Failures of
            // the link task itself arrive in the failure listener.
            try {
                val dynamicLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse("http://share.example/sync?data=$shareData"))
                    .setDomainUriPrefix("https://links.example")
                    .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                dynamicLinkTask
                    .addOnSuccessListener { shortDynamicLink ->
                        shortDynamicLink?.let {
                            // The short link reaches observers through postValue, so it can be
                            // delivered from any thread.
                            playlistShareLink.postValue(shortDynamicLink.shortLink.toString())
                        }
                    }
                    .addOnFailureListener {
                        // Task listeners added without an executor run on the main thread, so the
                        // repository write is moved to IO.
                        viewModelScope.launch(Dispatchers.IO) {
                            val error = PlaylistError(
                                SourceType.Shared,
                                ActionType.SharePlaylist,
                                it.localizedMessage ?: it.toString(),
                                playlist.name
                            )
                            playlistRepository.setError(error)
                            playlistErrors.postValue(arrayListOf(error))
                            crashlytics.recordException(it)
                        }
                    }
            } catch (error: Exception) {
                val errorObj = PlaylistError(
                    SourceType.Shared,
                    ActionType.SharePlaylist,
                    error.localizedMessage ?: error.toString(),
                    playlist.name
                )
                playlistRepository.setError(errorObj)
                playlistErrors.postValue(arrayListOf(errorObj))
                crashlytics.recordException(error)
            }
            // This runs once the listeners are attached, without waiting for the link task to
            // finish, so progress can drop to 0 before the link arrives.
            playlistRepository.setProgress(playlist.name, 0)
        }
    }

    fun importPlaylist(data: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the use case returns null, nothing is written and the progress is never touched.
            val sharedPlaylist = importPlaylistUseCase.process(data) ?: return@launch
            val playlist = Playlist(sharedPlaylist.name, mutableMapOf(), 10)
            // Keep the sources of an existing local playlist with the same name
            playlistRepository.getPlaylist(sharedPlaylist.name)?.let {
                playlist.sources.putAll(it.sources)
            }
            // The playlist is saved before any progress is set, so later progress and source
            // updates find it by name.
            playlistRepository.setPlaylist(playlist)
            playlistRepository.setProgress(playlist.name, 30)
            val refreshedPlaylist = createPlaylistsUseCase.process(playlist)
            playlistRepository.setProgress(playlist.name, 40)
            playlistRepository.setSources(playlist.name, refreshedPlaylist.sources)
            playlistRepository.setProgress(playlist.name, 60)
            val mergedTracks = getMergedTracksUseCase.process(sharedPlaylist.tracks, playlist)
            playlistRepository.setProgress(playlist.name, 80)
            createTracksUseCase.process(playlist, mergedTracks)
            playlistRepository.setProgress(playlist.name, 0)
        }
    }

}
