package com.zenromex.playsync.usecase

import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.model.hasAmazon
import com.zenromex.playsync.model.hasApple
import com.zenromex.playsync.model.hasDeezer
import com.zenromex.playsync.model.hasSpotify
import com.zenromex.playsync.network.AmazonErrorResponse
import com.zenromex.playsync.network.AmazonSearchDocument
import com.zenromex.playsync.network.AppleErrorResponse
import com.zenromex.playsync.network.DeezerAddTracksResponse
import com.zenromex.playsync.network.DeezerError
import com.zenromex.playsync.network.SpotifyErrorResponse
import com.zenromex.playsync.repository.PlaylistRepository
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

/**
 * Adds the merged tracks to every service of the playlist that lacks them. Each track is searched
 * on its own, so one failed search or add is recorded and the other tracks and services still run.
 */
class CreateTracksUseCase : KoinComponent {

    private val playlistRepository: PlaylistRepository by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    /**
     * [tracks] come from GetMergedTracksUseCase, whose sources list the services already holding
     * each track, so only the others are searched.
     */
    suspend fun process(playlist: Playlist, tracks: List<Track>) {
        // A service is skipped when it has no account, the account has blocking errors, or the
        // playlist has no source for it (CreatePlaylistsUseCase failed there).
        val spotifyAccount = playlistRepository.getSpotifyAccountSync()
        if (spotifyAccount != null && !spotifyAccount.hasBlockingErrors && playlist.sources[SourceType.Spotify] != null) {
            addMissing(SourceType.Spotify, playlist, tracks.filter { !it.hasSpotify() }, {
                val response = playlistRepository.searchSpotifyTracks(spotifyAccount, it)
                if (!response.isSuccessful) throw Exception(spotifyMessage(response))
                response.body()?.tracks?.items?.firstOrNull()?.uri
            }) {
                val response = playlistRepository.addSpotifyTracks(spotifyAccount, playlist, it)
                if (!response.isSuccessful) throw Exception(spotifyMessage(response))
            }
        }

        val amazonAccount = playlistRepository.getAmazonAccountSync()
        if (amazonAccount != null && !amazonAccount.hasBlockingErrors && playlist.sources[SourceType.Amazon] != null) {
            addMissing(SourceType.Amazon, playlist, tracks.filter { !it.hasAmazon() }, {
                val response = playlistRepository.searchAmazonTracks(amazonAccount, it)
                if (!response.isSuccessful) throw Exception(amazonMessage(response))
                response.body()?.results?.firstOrNull()?.hits?.firstOrNull()?.document
            }) { documents: List<AmazonSearchDocument> ->
                // Playlists only take library tracks, so catalogue hits without a library objectId
                // are put into the library first and their new object ids looked up by ASIN.
                val asins = documents.filter { it.objectId == null }.map { it.asin }
                var asinTrackIds = emptyMap<String, List<String>>()
                if (asins.isNotEmpty()) {
                    val inserted = playlistRepository.insertTracksByAsin(amazonAccount, asins)
                    if (!inserted.isSuccessful) throw Exception(amazonMessage(inserted))
                    inserted.body()?.close()
                    val ids = playlistRepository.getTrackIdsByAsin(amazonAccount, asins)
                    if (!ids.isSuccessful) throw Exception(amazonMessage(ids))
                    asinTrackIds = ids.body()?.asinTrackIdsMap ?: asinTrackIds
                }
                // An ASIN the library didn't return an id for is left out.
                val objectIds = documents.mapNotNull { it.objectId ?: asinTrackIds[it.asin]?.firstOrNull() }
                if (objectIds.isNotEmpty()) {
                    val response = playlistRepository.addAmazonTracks(amazonAccount, playlist, objectIds)
                    if (!response.isSuccessful) throw Exception(amazonMessage(response))
                    response.body()?.close()
                }
            }
        }

        val appleAccount = playlistRepository.getAppleAccountSync()
        if (appleAccount != null && !appleAccount.hasBlockingErrors && playlist.sources[SourceType.Apple] != null) {
            addMissing(SourceType.Apple, playlist, tracks.filter { !it.hasApple() }, {
                val response = playlistRepository.searchAppleTracks(appleAccount, it)
                if (!response.isSuccessful) throw Exception(appleMessage(response))
                response.body()?.results?.songs?.data?.firstOrNull()?.id
            }) {
                val response = playlistRepository.addAppleTracks(appleAccount, playlist, it)
                if (!response.isSuccessful) throw Exception(appleMessage(response))
                response.body()?.close()
            }
        }

        val deezerAccount = playlistRepository.getDeezerAccountSync()
        if (deezerAccount != null && !deezerAccount.hasBlockingErrors && playlist.sources[SourceType.Deezer] != null) {
            addMissing(SourceType.Deezer, playlist, tracks.filter { !it.hasDeezer() }, {
                val response = playlistRepository.searchDeezerTracks(deezerAccount, it)
                // Deezer may report errors inside a successful response body
                val error = response.body()?.error
                if (!response.isSuccessful || error != null) throw Exception(deezerMessage(response, error))
                response.body()?.data?.firstOrNull()?.id
            }) {
                val response = playlistRepository.addDeezerTracks(deezerAccount, playlist, it)
                // Success is a bare `true`, which Gson can't read as an object, so only an object
                // body is parsed for its error.
                val error = response.body()?.string()?.takeIf { it.trimStart().startsWith("{") }
                    ?.let { Gson().fromJson(it, DeezerAddTracksResponse::class.java)?.error }
                if (!response.isSuccessful || error != null) throw Exception(deezerMessage(response, error))
            }
        }
    }

    /**
     * Searches each track with [search], keeping the first hit of those found, then adds the hits
     * with [add] in one go. A failed search is stored under the track name and a failed add under
     * the playlist name. With nothing found, [add] isn't called.
     */
    private suspend fun <T> addMissing(
        sourceType: SourceType,
        playlist: Playlist,
        tracks: List<Track>,
        search: suspend (Track) -> T?,
        add: suspend (List<T>) -> Unit
    ) {
        val found = tracks.mapNotNull { track ->
            try {
                search(track)
            } catch (e: Exception) {
                reportException(sourceType, ActionType.SearchTrack, track.name, e)
                null
            }
        }
        if (found.isEmpty()) return
        try {
            add(found)
        } catch (e: Exception) {
            reportException(sourceType, ActionType.AddTrack, playlist.name, e)
        }
    }

    // Gson returns null for a null body string, so a missing error body falls back to the HTTP
    // status message.
    private fun spotifyMessage(response: Response<*>) = Gson().fromJson(
        response.errorBody()?.string(), SpotifyErrorResponse::class.java
    )?.error?.message ?: response.message()

    private fun amazonMessage(response: Response<*>) = Gson().fromJson(
        response.errorBody()?.string(), AmazonErrorResponse::class.java
    )?.message ?: response.message()

    private fun appleMessage(response: Response<*>) = Gson().fromJson(
        response.errorBody()?.string(), AppleErrorResponse::class.java
    )?.errors?.firstOrNull()?.detail ?: response.message()

    // Without a body error the status text and code are used, e.g. "Not Found (404)".
    private fun deezerMessage(response: Response<*>, error: DeezerError?) = if (error == null) {
        "${response.message()} (${response.code()})"
    } else {
        "${error.message} (${error.code}): ${error.type}"
    }

    private suspend fun reportException(sourceType: SourceType, actionType: ActionType, item: String, e: Exception) {
        playlistRepository.setError(PlaylistError(sourceType, actionType, e.localizedMessage ?: e.toString(), item))
        // Logged before recordException so the line is attached to this exception's report.
        firebaseCrashlytics.log("$sourceType $actionType")
        firebaseCrashlytics.recordException(e)
    }
}
