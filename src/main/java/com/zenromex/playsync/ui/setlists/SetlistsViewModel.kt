/*
 * Searches setlists for an artist and turns a chosen setlist into a synced playlist, exposing
 * results, loading flags and errors as LiveData. Searching goes through loadSetlist, which updates
 * the paging state isLastPage and currentPageSize after each successful response. syncSetlist
 * builds a name, stores the playlist, creates it and its tracks through the use cases, and reports
 * progress to the repository at fixed steps. getTrackAlbum looks up an album title for each song
 * that is not a cover during a sync. Construction starts a playlist load.
 */
package com.zenromex.playsync.ui.setlists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.network.ErrorFM
import com.zenromex.playsync.network.SetlistFM
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.usecase.CreatePlaylistsUseCase
import com.zenromex.playsync.usecase.CreateTracksUseCase
import com.zenromex.playsync.usecase.GetMergedTracksUseCase
import com.zenromex.playsync.usecase.LoadPlaylistsUseCase
import com.zenromex.playsync.util.normalize
import com.zenromex.playsync.util.plusAssign
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetlistsViewModel :
    ViewModel(),
    KoinComponent {
    private val crashlytics: FirebaseCrashlytics by inject()
    private val playlistRepository: PlaylistRepository by inject()
    private val loadPlaylistsUseCase: LoadPlaylistsUseCase by inject()
    private val createPlaylistsUseCase: CreatePlaylistsUseCase by inject()
    private val getMergedTracksUseCase: GetMergedTracksUseCase by inject()
    private val createTracksUseCase: CreateTracksUseCase by inject()

    /**
     * Reading playlistRepository here resolves that injection while the ViewModel is being
     * constructed, not on first later use.
     */
    val setlistFMAccount: LiveData<SetlistFMAccount> = playlistRepository.getSetlistFMAccount()
    var setlists: MutableLiveData<ArrayList<SetlistFM>> = MutableLiveData()
    var setlistErrors: MutableLiveData<ArrayList<PlaylistError>> = MutableLiveData()
    val isLoading = MutableLiveData(false)
    /**
     * Set true once the total fits within page * DEFAULT_PAGE_SIZE. For a total of 45 it stays
     * false at page 2 (45 > 40) and turns true at page 3 (45 <= 60).
     */
    var isLastPage = false
    /**
     * Holds how many setlists were kept from the last page after filtering, so it can fall below
     * DEFAULT_PAGE_SIZE even when more pages exist.
     */
    var currentPageSize = DEFAULT_PAGE_SIZE
    val playlistLoading = MutableLiveData(false)
    val accountsTotal: LiveData<Int> = playlistRepository.getAccountsTotal()

    init {
        loadPlaylists()
    }

    fun loadPlaylists() {
        // The flag is set synchronously on the caller's thread, so a second call made before the
        // coroutine posts false returns without starting another load.
        if (playlistLoading.value == true) { return }
        playlistLoading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            loadPlaylistsUseCase.process(null)
            playlistLoading.postValue(false)
        }
    }

    fun setSetlistFMAccount(setlistFMAccount: SetlistFMAccount) {
        viewModelScope.launch(Dispatchers.IO) {
            playlistRepository.setSetlistFMAccount(setlistFMAccount)
        }
    }

    fun syncSetlist(setlist: SetlistFM) {
        // Launched outside viewModelScope, so the sync keeps running after this ViewModel is
        // cleared.
        GlobalScope.launch(Dispatchers.IO) {
            var name = "${setlist.artist.name} at ${setlist.venue.name} ${setlist.eventDate}"

            // Shorten long names to fit within 50 characters
            if (name.length > 50) {
                // The limit uses the length of sortName. For example, a 10-character sortName
                // gives 25, so the venue is cut to 22 characters and "..." is added. When sortName
                // is longer than 32, the venue is dropped and the artist name is cut to 32
                // characters.
                val venueLimit = 35 - setlist.artist.sortName.length
                name = if (venueLimit < 3) {
                    "${setlist.artist.name.take(32)}... ${setlist.eventDate}"
                } else {
                    "${setlist.artist.name} at ${setlist.venue.name.take(venueLimit - 3)}... ${setlist.eventDate}"
                }
            }

            // A syncProgress of 10 is the first step. Later steps report 30 through 90, and 0 is
            // written once the sync finishes.
            val playlist = Playlist(name = name, sources = LinkedHashMap(), syncProgress = 10)
            val existingPlaylist = playlistRepository.getPlaylist(name)

            // A setlist that maps to a name already stored keeps the sources saved for that
            // playlist.
            if (existingPlaylist != null) {
                playlist.sources.putAll(existingPlaylist.sources)
            }

            playlistRepository.setPlaylist(playlist)
            playlistRepository.setProgress(playlist.name, 30)

            val newPlaylist = createPlaylistsUseCase.process(playlist)
            playlistRepository.setProgress(playlist.name, 40)
            playlistRepository.setSources(playlist.name, newPlaylist.sources)
            playlistRepository.setProgress(playlist.name, 60)
            val tracks = arrayListOf<Track>()

            // Sets with a null song list are skipped. The list that map returns is discarded,
            // because tracks are collected through add.
            setlist.sets.set.mapNotNull { it.song }.forEach { songs ->
                songs.map {
                    val name = it.name.normalize()
                    // Cover songs take the cover artist's name and an empty second argument, with
                    // no network lookup.
                    val track = if (it.cover?.name != null) {
                        val coverArtist = it.cover.name.normalize()
                        Track(name, "", coverArtist, arrayListOf())
                    } else {
                        // Spaces the album lookups one second apart. Each one falls back to an
                        // empty string when getTrackAlbum returns null.
                        delay(1000)
                        Track(name, getTrackAlbum(name, setlist.artist.mbid)?.normalize() ?: "", setlist.artist.name.normalize(), arrayListOf())
                    }
                    tracks.add(track)
                    // Every song reports the same value of 70, so progress does not advance within
                    // this loop.
                    playlistRepository.setProgress(playlist.name, 70)
                    track
                }

            }

            playlistRepository.setProgress(playlist.name, 80)
            val mergedTracks = getMergedTracksUseCase.process(tracks, playlist)
            playlistRepository.setProgress(playlist.name, 90)
            createTracksUseCase.process(
                playlist, mergedTracks
            )
            playlistRepository.setProgress(playlist.name, 0)
        }
    }

    fun loadSetlist(artist: String?, page: Int, city: String?, venue: String?, year: String?, date: Long?) {
        // Assigning value rather than posting requires this method to be called on the main
        // thread.
        setlistErrors.value = null
        if (artist.isNullOrEmpty()) {
            resetList()
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)

            val setlistFMAccount = playlistRepository.getSetlistFMAccountSync()
            try {
                // Returning here still runs finally, so isLoading is cleared and no error is
                // recorded.
                if (setlistFMAccount == null) { return@launch }
                val response = playlistRepository.getSetlists(setlistFMAccount, artist, page, city, venue, year, date)
                if (response.isSuccessful) {
                    response.body()?.let { searchResult ->
                        isLastPage = searchResult.total <= page * DEFAULT_PAGE_SIZE
                        delay(500)
                        // Drops setlists in which no set contains a song.
                        val filteredSearch = searchResult.setlist.filter { setlist ->
                            setlist.sets.set.any { !it.song.isNullOrEmpty() }
                        }
                        currentPageSize = filteredSearch.size
                        setlists.plusAssign(filteredSearch)
                    }
                } else {
                    val errorJson = response.errorBody()?.string()
                    // When the error body is missing or has no message, the message falls back to
                    // the HTTP status message.
                    val errorResponse = Gson().fromJson(errorJson, ErrorFM::class.java)
                    val errorMessage = errorResponse?.message ?: response.message()

                    when (errorResponse?.code) {
                        // Code 404 clears the list instead of reporting an error. Any other code,
                        // or an unparsed body, throws into the catch below.
                        404 -> resetList()
                        else -> throw Exception(errorMessage)
                    }
                }
            } catch (e: Exception) {
                // The same error is shown on screen, stored through the repository and sent to
                // Crashlytics.
                val error = PlaylistError(
                    sourceType = SourceType.SetlistFM,
                    actionType = ActionType.GetSetlists,
                    message = e.localizedMessage ?: e.toString(),
                    item = artist
                )
                setlistErrors.plusAssign(error)
                playlistRepository.setError(error)
                crashlytics.recordException(e)
            } finally {
                isLoading.postValue(false)
            }
        }
    }

    fun resetList() {
        // Uses postValue so it works both from the main thread and from loadSetlist's IO
        // coroutine.
        setlists.postValue(null)
    }

    private suspend fun getTrackAlbum(track: String, mbid: String): String? {
        // Without a stored setlist.fm account, no lookup is made.
        val account = playlistRepository.getSetlistFMAccountSync() ?: return null
        try {
            val response = playlistRepository.getTrackRecordings(account, track, mbid)
            if (response.isSuccessful) {
                val recordings = response.body()?.recordings
                // Keeps only recordings whose first credited artist id equals mbid, then pools all
                // of their releases.
                val releases = recordings?.filter { it.artistCredit.firstOrNull()?.artist?.id == mbid }?.flatMap { it.releases }

                // Picks the first official release (case-insensitive) whose first credit is the
                // artist, that has no secondary types, and whose first medium is CD or Digital
                // Media. It returns that release group's title. If nothing matches, first throws,
                // and the catch below returns null.
                return releases?.first { it.artistCredit?.firstOrNull()?.artist?.id == mbid && it.status.equals("Official", true) && it.releaseGroup.secondaryTypes == null && (it.media.firstOrNull()?.format.equals("CD", true) || it.media.firstOrNull()?.format.equals("Digital Media", true)) }?.releaseGroup?.title
            }
        } catch (e: Exception) {
            crashlytics.recordException(e)
            return null
        }
        // Reached when the response is unsuccessful.
        return null
    }

    companion object {
        /**
         * Also used as the page size in the isLastPage check.
         */
        private const val DEFAULT_PAGE_SIZE = 20
    }
}
