/*
 * Declares the contract for playlist syncing: local playlist state, five linked accounts, stored
 * errors and remote calls to each service. Observable reads come back as LiveData for UI
 * observers, while the suspend ...Sync getters give coroutine code a one-shot, nullable account.
 * Remote calls are suspend functions returning a Retrofit Response, so HTTP failures arrive as
 * unsuccessful responses that callers must check rather than as exceptions. Every remote call
 * takes its service's account object as the first argument, so a caller needs that account in hand
 * before calling.
 */
package com.zenromex.playsync.repository

import androidx.lifecycle.LiveData
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.network.AmazonAddPlaylistResponse
import com.zenromex.playsync.network.AmazonPlaylistsResponse
import com.zenromex.playsync.network.AmazonSearchResponse
import com.zenromex.playsync.network.AmazonTrackIdsByAsinResponse
import com.zenromex.playsync.network.AmazonTracksResponse
import com.zenromex.playsync.network.AppleAddPlaylistResponse
import com.zenromex.playsync.network.ApplePlaylistsResponse
import com.zenromex.playsync.network.AppleProfileResponse
import com.zenromex.playsync.network.AppleSearchResponse
import com.zenromex.playsync.network.AppleTracksResponse
import com.zenromex.playsync.network.DeezerAddPlaylistResponse
import com.zenromex.playsync.network.DeezerPlaylistsResponse
import com.zenromex.playsync.network.DeezerProfileResponse
import com.zenromex.playsync.network.DeezerSearchResponse
import com.zenromex.playsync.network.DeezerTracksResponse
import com.zenromex.playsync.network.MusicBrainzAliasResponse
import com.zenromex.playsync.network.MusicBrainzRecordingResponse
import com.zenromex.playsync.network.SetlistsFMResponse
import com.zenromex.playsync.network.SpotifyAddTracksResponse
import com.zenromex.playsync.network.SpotifyPlaylist
import com.zenromex.playsync.network.SpotifyPlaylistsResponse
import com.zenromex.playsync.network.SpotifyProfileResponse
import com.zenromex.playsync.network.SpotifySearchResponse
import com.zenromex.playsync.network.SpotifyTracksResponse
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Response

/**
 * Members are grouped by service, and each of the five accounts gets the same set: a LiveData
 * getter, a nullable suspend sync getter, a setter, a delete and a blocking-errors flag setter.
 */
interface PlaylistRepository {
    /**
     * Returned as LiveData rather than a plain list, so observers receive later changes instead of
     * one snapshot.
     */
    fun getPlaylists(): LiveData<List<Playlist>>
    /**
     * Plain, non-suspend lookup keyed by name with a nullable result, so callers must handle a
     * missing playlist.
     */
    fun getPlaylist(name: String): Playlist?
    fun setPlaylist(playlist: Playlist)
    /**
     * Progress is addressed by playlist name rather than by a Playlist object, and the Int type
     * puts no bound on its range.
     */
    fun setProgress(name: String, progress: Int)
    fun cleanPlaylists()
    /**
     * The map is keyed by SourceType, so a playlist holds at most one PlaylistSource per type, and
     * a second put for the same type replaces the first.
     */
    fun setSources(name: String, sources: MutableMap<SourceType, PlaylistSource>)

    /**
     * An observable count rather than a snapshot, so its value can change while it is observed.
     */
    fun getAccountsTotal(): LiveData<Int>

    fun getSpotifyAccount(): LiveData<SpotifyAccount>
    fun setSpotifyAccount(spotifyAccount: SpotifyAccount)
    /**
     * This is the one-shot counterpart of getSpotifyAccount, and callers must handle null before
     * passing the account to any Spotify call.
     */
    suspend fun getSpotifyAccountSync(): SpotifyAccount?
    suspend fun getSpotifyProfile(spotifyAccount: SpotifyAccount): Response<SpotifyProfileResponse>
    suspend fun getSpotifyPlaylists(spotifyAccount: SpotifyAccount): Response<SpotifyPlaylistsResponse>
    suspend fun getSpotifyTracks(
        spotifyAccount: SpotifyAccount,
        playlist: Playlist
    ): Response<SpotifyTracksResponse>

    /**
     * The annotation only declares the checked exception for Java callers, so Kotlin callers are
     * not forced to catch JSONException and must handle it themselves.
     */
    @Throws(JSONException::class)
    suspend fun addSpotifyPlaylist(
        spotifyAccount: SpotifyAccount,
        playlist: Playlist
    ): Response<SpotifyPlaylist>

    suspend fun searchSpotifyTracks(
        spotifyAccount: SpotifyAccount,
        track: Track
    ): Response<SpotifySearchResponse>

    /**
     * Tracks are passed as URI strings rather than Track objects, so callers turn search results
     * into URIs before this call.
     */
    suspend fun addSpotifyTracks(
        spotifyAccount: SpotifyAccount,
        playlist: Playlist,
        uris: List<String>
    ): Response<SpotifyAddTracksResponse>

    fun deleteSpotifyAccount()
    /**
     * A single flag per service; each account group has its own setter.
     */
    fun setSpotifyHasBlockingErrors(hasBlockingErrors: Boolean)


    fun getSetlistFMAccount(): LiveData<SetlistFMAccount>
    /**
     * Nullable, so code must check for an account before calling getSetlists.
     */
    suspend fun getSetlistFMAccountSync(): SetlistFMAccount?
    fun setSetlistFMAccount(setlistFMAccount: SetlistFMAccount)
    fun deleteSetlistFMAccount()
    /**
     * city, venue, year and date are each nullable, so every filter can be left out on its own.
     * The date is a Long, while the year is a String.
     */
    suspend fun getSetlists(
        setlistFMAccount: SetlistFMAccount,
        artistName: String,
        page: Int,
        city: String?,
        venue: String?,
        year: String?,
        date: Long?
    ): Response<SetlistsFMResponse>
    /**
     * Takes the SetlistFMAccount even though the result is a MusicBrainz response.
     */
    suspend fun getArtistAliases(setlistFMAccount: SetlistFMAccount, mbid: String): Response<MusicBrainzAliasResponse>
    /**
     * Takes the same account and an mbid string, as getArtistAliases does, plus the track text.
     */
    suspend fun getTrackRecordings(setlistFMAccount: SetlistFMAccount, track: String, mbid: String): Response<MusicBrainzRecordingResponse>
    fun setSetlistFMHasBlockingErrors(hasBlockingErrors: Boolean)


    fun getDeezerAccount(): LiveData<DeezerAccount>
    suspend fun getDeezerAccountSync(): DeezerAccount?
    fun setDeezerAccount(deezerAccount: DeezerAccount)
    suspend fun getDeezerProfile(deezerAccount: DeezerAccount): Response<DeezerProfileResponse>
    suspend fun getDeezerPlaylists(deezerAccount: DeezerAccount): Response<DeezerPlaylistsResponse>
    suspend fun getDeezerTracks(deezerAccount: DeezerAccount, playlist: Playlist): Response<DeezerTracksResponse>
    suspend fun addDeezerPlaylist(
        deezerAccount: DeezerAccount,
        playlist: Playlist
    ): Response<DeezerAddPlaylistResponse>

    suspend fun searchDeezerTracks(
        deezerAccount: DeezerAccount,
        track: Track
    ): Response<DeezerSearchResponse>

    /**
     * The result is a raw ResponseBody with no typed model, so callers read the body themselves.
     */
    suspend fun addDeezerTracks(
        deezerAccount: DeezerAccount,
        playlist: Playlist,
        ids: List<String>
    ): Response<ResponseBody>

    fun deleteDeezerAccount()
    fun setDeezerHasBlockingErrors(hasBlockingErrors: Boolean)


    /**
     * Unread errors and all errors are two separate observable lists.
     */
    fun getUnreadErrors(): LiveData<List<PlaylistError>>
    fun getErrors(): LiveData<List<PlaylistError>>
    /**
     * Suspend, unlike clearErrors and markAllAsRead, so it must be called from a coroutine.
     */
    suspend fun setError(playlistError: PlaylistError)
    fun clearErrors()
    fun markAllAsRead()


    fun getAppleAccount(): LiveData<AppleAccount>
    suspend fun getAppleAccountSync(): AppleAccount?
    fun setAppleAccount(appleAccount: AppleAccount)
    fun deleteAppleAccount()
    suspend fun getAppleProfile(appleAccount: AppleAccount): Response<AppleProfileResponse>
    suspend fun getApplePlaylists(appleAccount: AppleAccount): Response<ApplePlaylistsResponse>
    suspend fun getAppleTracks(appleAccount: AppleAccount, playlist: Playlist): Response<AppleTracksResponse>
    @Throws(JSONException::class)
    suspend fun addApplePlaylist(
        appleAccount: AppleAccount,
        playlist: Playlist
    ): Response<AppleAddPlaylistResponse>
    suspend fun searchAppleTracks(
        appleAccount: AppleAccount,
        track: Track
    ): Response<AppleSearchResponse>
    /**
     * Like addApplePlaylist, it declares JSONException and returns a raw ResponseBody.
     */
    @Throws(JSONException::class)
    suspend fun addAppleTracks(
        appleAccount: AppleAccount,
        playlist: Playlist,
        ids: List<String>
    ): Response<ResponseBody>
    fun setAppleHasBlockingErrors(hasBlockingErrors: Boolean)


    fun getAmazonAccount(): LiveData<AmazonAccount>
    suspend fun getAmazonAccountSync(): AmazonAccount?
    fun setAmazonAccount(amazonAccount: AmazonAccount)
    fun deleteAmazonAccount()
    /**
     * Unlike the other services, Amazon's read calls also declare JSONException, and Amazon has no
     * profile call.
     */
    @Throws(JSONException::class)
    suspend fun getAmazonPlaylists(amazonAccount: AmazonAccount): Response<AmazonPlaylistsResponse>
    @Throws(JSONException::class)
    suspend fun getAmazonTracks(amazonAccount: AmazonAccount, playlist: Playlist): Response<AmazonTracksResponse>
    @Throws(JSONException::class)
    suspend fun addAmazonPlaylist(
        amazonAccount: AmazonAccount,
        playlist: Playlist
    ): Response<AmazonAddPlaylistResponse>
    @Throws(JSONException::class)
    suspend fun addAmazonTracks(
        amazonAccount: AmazonAccount,
        playlist: Playlist,
        objectIds: List<String>
    ): Response<ResponseBody>
    @Throws(JSONException::class)
    suspend fun searchAmazonTracks(
        amazonAccount: AmazonAccount,
        track: Track
    ): Response<AmazonSearchResponse>
    /**
     * Takes a list of asin strings rather than Track objects.
     */
    @Throws(JSONException::class)
    suspend fun getTrackIdsByAsin(
        amazonAccount: AmazonAccount,
        asins: List<String>
    ): Response<AmazonTrackIdsByAsinResponse>
    /**
     * Returns a raw ResponseBody, so the caller checks success itself.
     */
    @Throws(JSONException::class)
    suspend fun insertTracksByAsin(
        amazonAccount: AmazonAccount,
        asins: List<String>
    ): Response<ResponseBody>
    fun setAmazonHasBlockingErrors(hasBlockingErrors: Boolean)
}
