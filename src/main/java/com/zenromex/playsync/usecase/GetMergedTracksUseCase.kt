/*
 * Collects a playlist's tracks from every linked streaming service, turns each service's response
 * into normalized Track objects, and merges entries that name the same song into one Track whose
 * sources list every service that returned it. process starts from the caller's tracks and then
 * queries Spotify, Amazon, Apple and Deezer in that order. A service is queried only when its
 * account exists, has no blocking errors and is among the playlist's sources. A failure at one
 * service is stored through the repository and sent to Crashlytics, and the remaining services are
 * still queried. Deduplication runs once all tracks have been gathered.
 */
package com.zenromex.playsync.usecase

import android.util.Log
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.network.AmazonErrorResponse
import com.zenromex.playsync.network.AppleErrorResponse
import com.zenromex.playsync.network.SpotifyErrorResponse
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.util.normalize
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.apache.commons.text.similarity.CosineDistance
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetMergedTracksUseCase : KoinComponent {

    /**
     * Both dependencies are resolved through Koin the first time they are used, not when the class
     * is built.
     */
    private val playlistRepository by inject<PlaylistRepository>()
    private val firebaseCrashlytics by inject<FirebaseCrashlytics>()

    companion object {
        // Two multi-word names whose cosine distance is below this value count as the same track.
        private const val TRACK_MERGE_DISTANCE = 0.2
    }

    /**
     * The list is a new one, but the Track objects in it are not copied, so a caller's Track can
     * gain extra sources during the merge below.
     */
    suspend fun process(initialTracks: List<Track>, playlist: Playlist): List<Track> {
        val tracks = mutableListOf<Track>()
        tracks.addAll(initialTracks)

        // Spotify
        val spotifyAccount = playlistRepository.getSpotifyAccountSync()
        if (spotifyAccount != null && !spotifyAccount.hasBlockingErrors && playlist.sources[SourceType.Spotify] != null) {
            try {
                val spotifyTracks = playlistRepository.getSpotifyTracks(spotifyAccount, playlist)
                if (spotifyTracks.isSuccessful) {
                    // Only the first artist is kept; an empty artists list throws, and the catch
                    // below then drops this service's tracks and records an error. A null body or
                    // null items adds nothing and records no error.
                    spotifyTracks.body()?.items?.map {
                        Track(
                            it.track.name.normalize(),
                            it.track.album.name.normalize(),
                            it.track.artists[0].name.normalize(),
                            arrayListOf(SourceType.Spotify)
                        )
                    }?.also {
                        tracks.addAll(it)
                    }
                } else {
                    // Gson returns null for a null error body string, and the throw then falls
                    // back to the HTTP status message.
                    val result = Gson().fromJson(
                        spotifyTracks.errorBody()?.string(),
                        SpotifyErrorResponse::class.java
                    )
                    // Throwing here sends HTTP failures through the same catch as network and
                    // parsing exceptions, so every kind of failure is recorded the same way.
                    throw Exception(result?.error?.message ?: spotifyTracks.message())
                }
            } catch (e: Exception) {
                // The error message falls back to toString() because localizedMessage can be null.
                val error = PlaylistError(
                    SourceType.Spotify,
                    ActionType.GetTracks,
                    e.localizedMessage ?: e.toString(),
                    playlist.name
                )
                playlistRepository.setError(error)
                firebaseCrashlytics.log("${SourceType.Spotify} ${ActionType.GetTracks}")
                firebaseCrashlytics.recordException(e)
            }
        }

        // Amazon
        val amazonAccount = playlistRepository.getAmazonAccountSync()
        if (amazonAccount != null && !amazonAccount.hasBlockingErrors && playlist.sources[SourceType.Amazon] != null) {
            try {
                val amazonTracks = playlistRepository.getAmazonTracks(amazonAccount, playlist)
                if (amazonTracks.isSuccessful) {
                    // Only the first playlist in the response is read; any others are ignored.
                    amazonTracks.body()?.playlists?.get(0)?.tracks?.map {
                        Track(
                            it.metadata.requestedMetadata.title.normalize(),
                            it.metadata.requestedMetadata.albumName.normalize(),
                            it.metadata.requestedMetadata.artistName.normalize(),
                            arrayListOf(SourceType.Amazon)
                        )
                    }?.also {
                        tracks.addAll(it)
                    }
                } else {
                    val errorResult = Gson().fromJson(
                        amazonTracks.errorBody()?.string(),
                        AmazonErrorResponse::class.java
                    )
                    throw Exception(errorResult?.message ?: amazonTracks.message())
                }
            } catch (e: Exception) {
                val error = PlaylistError(
                    SourceType.Amazon,
                    ActionType.GetTracks,
                    e.localizedMessage ?: e.toString(),
                    playlist.name
                )
                playlistRepository.setError(error)
                firebaseCrashlytics.log("${SourceType.Amazon} ${ActionType.GetTracks}")
                firebaseCrashlytics.recordException(e)
            }
        }

        // Apple
        val appleAccount = playlistRepository.getAppleAccountSync()
        if (appleAccount != null && !appleAccount.hasBlockingErrors && playlist.sources[SourceType.Apple] != null) {
            try {
                val appleTracks = playlistRepository.getAppleTracks(appleAccount, playlist)
                if (appleTracks.isSuccessful) {
                    appleTracks.body()?.data?.map {
                        Track(
                            it.attributes.name.normalize(),
                            it.attributes.albumName.normalize(),
                            it.attributes.artistName.normalize(),
                            arrayListOf(SourceType.Apple)
                        )
                    }?.also {
                        tracks.addAll(it)
                    }
                } else if (appleTracks.code() != 404) {
                    val errorResult = Gson().fromJson(
                        appleTracks.errorBody()?.string(),
                        AppleErrorResponse::class.java
                    )
                    throw Exception(errorResult?.errors?.firstOrNull()?.detail ?: appleTracks.message())
                }
            } catch (e: Exception) {
                val error = PlaylistError(
                    SourceType.Apple,
                    ActionType.GetTracks,
                    e.localizedMessage ?: e.toString(),
                    playlist.name
                )
                playlistRepository.setError(error)
                firebaseCrashlytics.log("${SourceType.Apple} ${ActionType.GetTracks}")
                firebaseCrashlytics.recordException(e)
            }
        }

        // Deezer
        val deezerAccount = playlistRepository.getDeezerAccountSync()
        if (deezerAccount != null && !deezerAccount.hasBlockingErrors && playlist.sources[SourceType.Deezer] != null) {
            try {
                val deezerTracks = playlistRepository.getDeezerTracks(deezerAccount, playlist)
                // This service can answer with an HTTP success and an error object in the body, so
                // both are checked before any tracks are read.
                if (deezerTracks.isSuccessful && deezerTracks.body()?.error == null) {
                    deezerTracks.body()?.tracks?.data?.map {
                        Track(
                            it.title.normalize(),
                            it.album.title.normalize(),
                            it.artist.name.normalize(),
                            arrayListOf(SourceType.Deezer)
                        )
                    }?.also {
                        tracks.addAll(it)
                    }
                } else {
                    val errorResult = deezerTracks.body()?.error
                    // With no body error, the message is the HTTP message plus its code; otherwise
                    // it is built from the body's message, code and type.
                    val errorMessage = if (errorResult == null) {
                        "${deezerTracks.message()} (${deezerTracks.code()})"
                    } else {
                        "${errorResult.message} (${errorResult.code}): ${errorResult.type}"
                    }
                    throw Exception(errorMessage)
                }
            } catch (e: Exception) {
                val error = PlaylistError(
                    SourceType.Deezer,
                    ActionType.GetTracks,
                    e.localizedMessage ?: e.toString(),
                    playlist.name
                )
                playlistRepository.setError(error)
                firebaseCrashlytics.log("${SourceType.Deezer} ${ActionType.GetTracks}")
                firebaseCrashlytics.recordException(e)
            }
        }


        // Keys are the name of the first track seen in each group. mutableMapOf keeps insertion
        // order, so the output follows the order in which tracks first appeared.
        val uniqueTracks = mutableMapOf<String, Track>()

        // Deduplicate using cosine distances
        val cosineDistance = CosineDistance()
        // This loop is run for its side effects on uniqueTracks. Each track is checked against the
        // keys in insertion order and joins the first one that matches.
        val mergedTracks = tracks.map { track: Track ->
            val addedTrack = uniqueTracks.keys.firstOrNull { uniqueTrack: String ->

                val equals = uniqueTrack.equals(track.name, true)
                // True only when both names contain a space after their first character.
                // Single-word names merge only on a case-insensitive exact match.
                val bothMultiWord = (uniqueTrack.indexOf(" ") > 0 && track.name.indexOf(" ") > 0)

                if (!equals && bothMultiWord) {
                    // Names are compared as word-count vectors. For example, "shape of you"
                    // against "shape of you remix" gives a similarity of 3/(√3·2) ≈ 0.866, so the
                    // distance ≈ 0.134 is below 0.2 and the two merge.
                    val trackDistance = cosineDistance.apply(uniqueTrack, track.name)
                    Log.d("CosineDistance", "$uniqueTrack vs ${track.name}: $trackDistance")
                    trackDistance < TRACK_MERGE_DISTANCE
                } else {
                    equals
                }
            }

            if (addedTrack == null) {
                // A new group is keyed by this track's own name, and this Track object becomes the
                // one that is returned.
                uniqueTracks[track.name] = track
            } else {
                // The matched group's sources are extended in place. If one service lists a song
                // twice, that source type appears twice in the list.
                uniqueTracks[addedTrack]?.sources?.addAll(track.sources)
            }
            track
        }

        // Gives a list of the surviving first-seen tracks, in insertion order.
        val uniqueMergedTracks = uniqueTracks.values.map { it }

        // Logs the whole merged list as JSON at debug level, with the count in the tag.
        Log.d("mergedTracks ${uniqueMergedTracks.size}", Gson().toJson(uniqueMergedTracks))

        return uniqueMergedTracks
    }
}
