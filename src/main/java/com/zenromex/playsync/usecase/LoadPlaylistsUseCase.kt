/*
 * Rebuilds the stored playlist set from every linked music service in a fixed order: the
 * repository is cleared first, then Spotify, Amazon, Apple and Deezer are each queried in turn.
 * Each loader skips silently when its account is absent, stores one Playlist per returned item
 * with a single-entry source map, and clears that service's blocking-error flag on success. Any
 * failure, whether a bad HTTP status, an error body or a thrown exception, is turned into an
 * Exception inside the loader's own try. That exception sets the service's blocking flag and goes
 * through reportException, so one failing service does not stop the later ones.
 */
package com.zenromex.playsync.usecase

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.network.AmazonErrorResponse
import com.zenromex.playsync.network.AppleErrorResponse
import com.zenromex.playsync.network.SpotifyErrorResponse
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.util.plusAssign
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoadPlaylistsUseCase : KoinComponent {

    /**
     * Both dependencies are resolved lazily through Koin on first use, so the Koin graph must
     * provide them before process is called.
     */
    private val playlistRepository: PlaylistRepository by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    /**
     * Replaced on every process call and read only by reportException; when null, errors still
     * reach the repository and Crashlytics.
     */
    private var playlistErrors: MutableLiveData<ArrayList<PlaylistError>>? = null

    suspend fun process(playlistErrors: MutableLiveData<ArrayList<PlaylistError>>?) {
        // Must be assigned before any loader runs, because reportException reads the field rather
        // than a parameter.
        this.playlistErrors = playlistErrors

        // Loaders only add playlists, so clearing first is what drops playlists from an earlier
        // run or from an account that has since been unlinked.
        playlistRepository.cleanPlaylists()

        loadSpotifyPlaylists()
        loadAmazonPlaylists()
        loadApplePlaylists()
        loadDeezerPlaylists()
    }

    private suspend fun loadSpotifyPlaylists() {
        // No linked account means no request, no flag change and no error report.
        val spotifyAccount = playlistRepository.getSpotifyAccountSync() ?: return

        try {
            val playlistsResponse =
                playlistRepository.getSpotifyPlaylists(spotifyAccount)

            if (playlistsResponse.isSuccessful) {
                // Cleared before the items are stored; if setPlaylist throws, the catch below sets
                // the flag back to true.
                playlistRepository.setSpotifyHasBlockingErrors(false)

                // A null body or null items list stores nothing but still counts as success.
                playlistsResponse.body()?.items?.forEach { spotifyPlaylist ->
                    playlistRepository.setPlaylist(
                        Playlist(
                            spotifyPlaylist.name,
                            mutableMapOf(
                                SourceType.Spotify to PlaylistSource(
                                    spotifyPlaylist.id,
                                    spotifyPlaylist.name,
                                    null,
                                    spotifyPlaylist.images.firstOrNull()?.url,
                                    spotifyPlaylist.uri,
                                )
                            )
                        )
                    )
                }
            } else {
                // Gson returns null for a null string, hence the safe calls below; a non-JSON
                // error body makes fromJson throw, and that exception is reported by the same
                // catch instead.
                val errorResponse = Gson().fromJson(
                    playlistsResponse.errorBody()?.string(),
                    SpotifyErrorResponse::class.java
                )

                // The message is the service's own error text, else the HTTP reason message, else
                // the status code as text, for example "401".
                throw Exception(
                    errorResponse?.error?.message ?: playlistsResponse.message()
                    ?: playlistsResponse.code().toString()
                )
            }
        } catch (e: Exception) {
            playlistRepository.setSpotifyHasBlockingErrors(true)
            reportException(SourceType.Spotify, spotifyAccount.id, e)
        }
    }

    private suspend fun loadAmazonPlaylists() {
        val amazonAccount = playlistRepository.getAmazonAccountSync() ?: return

        try {
            val playlistsResponse =
                playlistRepository.getAmazonPlaylists(amazonAccount)

            if (playlistsResponse.isSuccessful) {
                playlistRepository.setAmazonHasBlockingErrors(false)

                playlistsResponse.body()?.playlists?.forEach { amazonPlaylist ->
                    playlistRepository.setPlaylist(
                        Playlist(
                            amazonPlaylist.name,
                            mutableMapOf(
                                SourceType.Amazon to PlaylistSource(
                                    amazonPlaylist.id,
                                    amazonPlaylist.name,
                                    amazonPlaylist.version,
                                    amazonPlaylist.fourSquareImage?.url,
                                    Uri.Builder().scheme("https")
                                        .authority(amazonAccount.profile.server)
                                        .appendPath("user-playlists")
                                        .appendPath(amazonPlaylist.sharedPlaylistId.toString())
                                        .build().toString()
                                )
                            )
                        )
                    )
                }
            } else {
                val errorResponse = Gson().fromJson(
                    playlistsResponse.errorBody()?.string(),
                    AmazonErrorResponse::class.java
                )

                throw Exception(
                    errorResponse?.message ?: playlistsResponse.message()
                    ?: playlistsResponse.code().toString()
                )
            }
        } catch (e: Exception) {
            playlistRepository.setAmazonHasBlockingErrors(true)
            reportException(SourceType.Amazon, amazonAccount.id, e)
        }
    }

    private suspend fun loadApplePlaylists() {
        val appleAccount = playlistRepository.getAppleAccountSync() ?: return

        try {
            val playlistsResponse =
                playlistRepository.getApplePlaylists(appleAccount)

            if (playlistsResponse.isSuccessful) {
                playlistRepository.setAppleHasBlockingErrors(false)

                // The filter keeps only items with a non-empty name, which the !! on the name
                // below relies on.
                playlistsResponse.body()?.data
                    ?.filter { !it.attributes.name.isNullOrEmpty() }
                    ?.forEach { applePlaylist ->
                        playlistRepository.setPlaylist(
                            Playlist(
                                applePlaylist.attributes.name!!,
                                mutableMapOf(
                                    SourceType.Apple to PlaylistSource(
                                        applePlaylist.id,
                                        applePlaylist.attributes.name,
                                        null,
                                        applePlaylist.attributes.artWork?.url,
                                        Uri.Builder().scheme("https")
                                            .authority("music.apple.com")
                                            .appendEncodedPath(applePlaylist.href).build()
                                            .toString()
                                    )
                                )
                            )
                        )
                    }
            } else {
                val errorResponse = Gson().fromJson(
                    playlistsResponse.errorBody()?.string(),
                    AppleErrorResponse::class.java
                )

                // Only the first entry of the errors list contributes its detail.
                throw Exception(
                    errorResponse?.errors?.firstOrNull()?.detail ?: playlistsResponse.message()
                    ?: playlistsResponse.code().toString()
                )
            }
        } catch (e: Exception) {
            playlistRepository.setAppleHasBlockingErrors(true)
            reportException(SourceType.Apple, appleAccount.id, e)
        }
    }

    private suspend fun loadDeezerPlaylists() {
        val deezerAccount = playlistRepository.getDeezerAccountSync() ?: return

        try {
            val playlistsResponse =
                playlistRepository.getDeezerPlaylists(deezerAccount)

            // Deezer may report an error inside a successful response body
            if (playlistsResponse.isSuccessful && playlistsResponse.body()?.error == null) {
                // Reached only when the status is 2xx and the body carries no error object.
                playlistRepository.setDeezerHasBlockingErrors(false)

                playlistsResponse.body()?.data?.forEach { deezerPlaylist ->
                    playlistRepository.setPlaylist(
                        Playlist(
                            deezerPlaylist.title,
                            mutableMapOf(
                                SourceType.Deezer to PlaylistSource(
                                    deezerPlaylist.id,
                                    deezerPlaylist.title,
                                    null,
                                    deezerPlaylist.picture,
                                    deezerPlaylist.link
                                )
                            )
                        )
                    )
                }
            } else {
                // For a non-2xx status the body is normally null, so this is null and the HTTP
                // branch below builds the message, for example "Not Found (404)".
                val errorResponse = playlistsResponse.body()?.error

                throw Exception(
                    if (errorResponse != null) {
                        "${errorResponse.message} (${errorResponse.code}): ${errorResponse.type}"
                    } else {
                        "${playlistsResponse.message()} (${playlistsResponse.code()})"
                    }
                )
            }
        } catch (e: Exception) {
            playlistRepository.setDeezerHasBlockingErrors(true)
            reportException(SourceType.Deezer, deezerAccount.id, e)
        }
    }

    /**
     * Every failure ends here. The PlaylistError carries the service, the GetPlaylists action, the
     * message and the account id, and the message falls back to toString when localizedMessage is
     * null.
     */
    private suspend fun reportException(sourceType: SourceType, id: String, e: Throwable) {
        val playlistError = PlaylistError(
            sourceType,
            ActionType.GetPlaylists,
            e.localizedMessage ?: e.toString(),
            id
        )

        // Skipped when process was given null, so only the repository and Crashlytics receive the
        // error.
        playlistErrors?.plusAssign(playlistError)

        // The repository copy is stored regardless of whether the LiveData exists.
        playlistRepository.setError(playlistError)

        // Logging before recordException attaches this line, for example "Spotify GetPlaylists",
        // to the recorded non-fatal report.
        firebaseCrashlytics.log("$sourceType ${ActionType.GetPlaylists}")
        firebaseCrashlytics.recordException(e)
    }

}
