/*
 * Creates a playlist on each linked streaming service that lacks it and fills in the returned
 * remote ids on the playlist. The four services run in a fixed order (Spotify, Amazon, Apple,
 * Deezer), one after another, and each has its own try/catch, so a failure on one service never
 * stops the others. A failed call is turned into an Exception, which is stored through the
 * repository as a PlaylistError and reported to Crashlytics. A successful call logs one shared
 * analytics event, tagged with the service name. The same Playlist instance is changed in place
 * and returned.
 */
package com.zenromex.playsync.usecase

import android.os.Bundle

import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.network.AmazonErrorResponse
import com.zenromex.playsync.network.AppleErrorResponse
import com.zenromex.playsync.network.SpotifyErrorResponse
import com.zenromex.playsync.repository.PlaylistRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Collaborators come from Koin through inject(), which resolves them lazily on first access, so a
 * missing Koin definition only fails when process() first uses it.
 */
class CreatePlaylistsUseCase: KoinComponent {
    private val playlistRepository: PlaylistRepository by inject()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    /**
     * Creates the playlist on every connected service without blocking errors
     * that doesn't have it yet, and records the new sources on [playlist].
     */
    suspend fun process(playlist: Playlist): Playlist {
        // The account is read synchronously and the remote call is awaited before the next service
        // starts, so services are never contacted in parallel.
        val spotifyAccount = playlistRepository.getSpotifyAccountSync()
        // A null account gives null == false, which is false, so unlinked services are skipped.
        // Services that already have a source are also skipped, so calling process again after a
        // partial failure retries only the missing services.
        if (spotifyAccount?.hasBlockingErrors == false && playlist.sources[SourceType.Spotify] == null) {
            try {
                val response = playlistRepository.addSpotifyPlaylist(spotifyAccount, playlist)
                if (response.isSuccessful) {
                    // A successful status with a null body stores no source. The analytics event
                    // below is still logged.
                    response.body()?.let {
                        // Spotify fills the id, the playlist name and the URI in the last
                        // argument. The two middle arguments stay null.
                        playlist.sources[SourceType.Spotify] = PlaylistSource(
                            it.id,
                            playlist.name,
                            null,
                            null,
                            it.uri,
                        )
                    }
                    // All services share the PLAYLIST_CREATED event name, and the METHOD parameter
                    // tells them apart.
                    firebaseAnalytics.logEvent(
                        PLAYLIST_CREATED,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.METHOD, "spotify")
                            putString(FirebaseAnalytics.Param.ITEM_NAME, playlist.name)
                        }
                    )
                } else {
                    // Gson returns null for a null error body, and the message then falls back to
                    // the HTTP status message. Malformed JSON makes Gson throw, and that exception
                    // is caught below with its own message. The error body stream can only be read
                    // once.
                    val spotifyErrorResponse: SpotifyErrorResponse? = Gson().fromJson(
                        response.errorBody()?.string(),
                        SpotifyErrorResponse::class.java
                    )
                    // This throw goes straight to the catch below, so HTTP failures and network
                    // exceptions share one error-recording path.
                    throw Exception(spotifyErrorResponse?.error?.message ?: response.message())
                }
            } catch (error: Exception) {
                // The error message comes from localizedMessage, or from toString() when there is
                // no message, so a PlaylistError always has some text.
                playlistRepository.setError(
                    PlaylistError(
                        sourceType = SourceType.Spotify,
                        actionType = ActionType.AddPlaylist,
                        message = error.localizedMessage ?: error.toString(),
                        item = playlist.name,
                    )
                )
                // The breadcrumb is logged before recordException, so it is attached to the
                // recorded exception.
                firebaseCrashlytics.log("${SourceType.Spotify} ${ActionType.AddPlaylist}")
                firebaseCrashlytics.recordException(error)
            }
        }

        val amazonAccount = playlistRepository.getAmazonAccountSync()
        if (amazonAccount?.hasBlockingErrors == false && playlist.sources[SourceType.Amazon] == null) {
            try {
                val response = playlistRepository.addAmazonPlaylist(amazonAccount, playlist)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Amazon stores a version value in the third argument and leaves the URI
                        // slot null.
                        playlist.sources[SourceType.Amazon] = PlaylistSource(
                            it.id,
                            playlist.name,
                            it.version,
                            null,
                            null,
                        )
                    }
                    firebaseAnalytics.logEvent(
                        PLAYLIST_CREATED,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.METHOD, "amazon")
                            putString(FirebaseAnalytics.Param.ITEM_NAME, playlist.name)
                        }
                    )
                } else {
                    val amazonErrorResponse: AmazonErrorResponse? = Gson().fromJson(
                        response.errorBody()?.string(),
                        AmazonErrorResponse::class.java
                    )
                    // Amazon's error message is a top-level field, while Spotify's is nested under
                    // error.
                    throw Exception(amazonErrorResponse?.message ?: response.message())
                }
            } catch (error: Exception) {
                playlistRepository.setError(
                    PlaylistError(
                        sourceType = SourceType.Amazon,
                        actionType = ActionType.AddPlaylist,
                        message = error.localizedMessage ?: error.toString(),
                        item = playlist.name,
                    )
                )
                firebaseCrashlytics.log("${SourceType.Amazon} ${ActionType.AddPlaylist}")
                firebaseCrashlytics.recordException(error)
            }
        }

        val appleAccount = playlistRepository.getAppleAccountSync()
        if (appleAccount?.hasBlockingErrors == false && playlist.sources[SourceType.Apple] == null) {
            try {
                val response = playlistRepository.addApplePlaylist(appleAccount, playlist)
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Apple returns a list of created resources. Only the first one is used,
                        // and an empty or null list records no source.
                        it.data?.firstOrNull()?.let {
                            playlist.sources[SourceType.Apple] = PlaylistSource(
                                it.id,
                                playlist.name,
                                null,
                                null,
                                it.href,
                            )
                        }
                    }
                    firebaseAnalytics.logEvent(
                        PLAYLIST_CREATED,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.METHOD, "apple")
                            putString(FirebaseAnalytics.Param.ITEM_NAME, playlist.name)
                        }
                    )
                } else {
                    val appleErrorResponse: AppleErrorResponse? = Gson().fromJson(
                        response.errorBody()?.string(),
                        AppleErrorResponse::class.java
                    )
                    // Only the detail of the first Apple error is used. Any further errors are
                    // dropped.
                    throw Exception(appleErrorResponse?.errors?.firstOrNull()?.detail ?: response.message())
                }
            } catch (error: Exception) {
                playlistRepository.setError(
                    PlaylistError(
                        sourceType = SourceType.Apple,
                        actionType = ActionType.AddPlaylist,
                        message = error.localizedMessage ?: error.toString(),
                        item = playlist.name,
                    )
                )
                firebaseCrashlytics.log("${SourceType.Apple} ${ActionType.AddPlaylist}")
                firebaseCrashlytics.recordException(error)
            }
        }

        val deezerAccount = playlistRepository.getDeezerAccountSync()
        if (deezerAccount?.hasBlockingErrors == false && playlist.sources[SourceType.Deezer] == null) {
            try {
                val response = playlistRepository.addDeezerPlaylist(deezerAccount, playlist)
                // Deezer may report errors inside a successful response body
                if (response.isSuccessful && response.body()?.error == null) {
                    // For Deezer only the id is stored. The version and URI slots stay null.
                    response.body()?.id?.let {
                        playlist.sources[SourceType.Deezer] = PlaylistSource(
                            it,
                            playlist.name,
                            null,
                            null,
                            null,
                        )
                    }
                    firebaseAnalytics.logEvent(
                        PLAYLIST_CREATED,
                        Bundle().apply {
                            putString(FirebaseAnalytics.Param.METHOD, "deezer")
                            putString(FirebaseAnalytics.Param.ITEM_NAME, playlist.name)
                        }
                    )
                } else {
                    // This branch is reached either because the HTTP status failed or because the
                    // body carried an error. If the body has an error, its message, code and type
                    // are used. Otherwise the elvis throws with the status message and code, for
                    // example "Not Found (404)".
                    response.body()?.error?.let {
                        throw Exception("${it.message} (${it.code}): ${it.type}")
                    } ?: throw Exception("${response.message()} (${response.code()})")
                }
            } catch (error: Exception) {
                playlistRepository.setError(
                    PlaylistError(
                        sourceType = SourceType.Deezer,
                        actionType = ActionType.AddPlaylist,
                        message = error.localizedMessage ?: error.toString(),
                        item = playlist.name,
                    )
                )
                firebaseCrashlytics.log("${SourceType.Deezer} ${ActionType.AddPlaylist}")
                firebaseCrashlytics.recordException(error)
            }
        }

        // This is the same instance that was passed in. Services that failed simply have no entry
        // in sources, and their errors are in the repository.
        return playlist
    }

    companion object {
        /**
         * One event name is shared by all four services.
         */
        private const val PLAYLIST_CREATED = "playlist_created"
    }
}
