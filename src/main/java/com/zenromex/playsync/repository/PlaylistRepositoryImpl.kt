/*
 * Implements PlaylistRepository in two layers: playlist, error and account storage passes straight
 * to the injected DAOs, while each streaming service gets methods that build requests and return
 * the raw Retrofit Response. Most calls that work on an existing remote playlist read its id from
 * playlist.sources under that service's SourceType, so a source has to be stored there before
 * tracks can be read or added. Every Amazon call shares one URL scheme and one header builder fed
 * by the stored Amazon profile. Spotify reads retry once after a 401: refreshSpotifyToken writes a
 * new token into the same account object and persists it before the retry. The Setlist.fm section
 * formats setlist queries and builds a MusicBrainz recording search string.
 */
package com.zenromex.playsync.repository

import android.net.Uri
import android.util.Log
import androidx.lifecycle.LiveData
import com.zenromex.playsync.db.AccountDao
import com.zenromex.playsync.db.PlaylistDao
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
import com.zenromex.playsync.network.AmazonService
import com.zenromex.playsync.network.AmazonTrackIdsByAsinResponse
import com.zenromex.playsync.network.AmazonTracksResponse
import com.zenromex.playsync.network.AppleAddPlaylistResponse
import com.zenromex.playsync.network.ApplePlaylistsResponse
import com.zenromex.playsync.network.AppleProfileResponse
import com.zenromex.playsync.network.AppleSearchResponse
import com.zenromex.playsync.network.AppleService
import com.zenromex.playsync.network.AppleTracksResponse
import com.zenromex.playsync.network.DeezerAddPlaylistResponse
import com.zenromex.playsync.network.DeezerPlaylistsResponse
import com.zenromex.playsync.network.DeezerProfileResponse
import com.zenromex.playsync.network.DeezerSearchResponse
import com.zenromex.playsync.network.DeezerService
import com.zenromex.playsync.network.DeezerTracksResponse
import com.zenromex.playsync.network.MusicBrainzAliasResponse
import com.zenromex.playsync.network.MusicBrainzRecordingResponse
import com.zenromex.playsync.network.SetlistFMService
import com.zenromex.playsync.network.SetlistsFMResponse
import com.zenromex.playsync.network.SpotifyAddTracksResponse
import com.zenromex.playsync.network.SpotifyPlaylist
import com.zenromex.playsync.network.SpotifyPlaylistsResponse
import com.zenromex.playsync.network.SpotifyProfileResponse
import com.zenromex.playsync.network.SpotifySearchResponse
import com.zenromex.playsync.network.SpotifyService
import com.zenromex.playsync.network.SpotifyTracksResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.intellij.lang.annotations.Language
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Dependencies are resolved through Koin's inject(), which is lazy, so each DAO and service is
 * looked up on first use and the class can be constructed with no arguments.
 */
class PlaylistRepositoryImpl : PlaylistRepository, KoinComponent {
    /**
     * The account DAO keeps one stored account per service, exposed both as LiveData for observers
     * and as a nullable suspend read for one-off use.
     */
    private val accountDao: AccountDao by inject()
    private val playlistDao: PlaylistDao by inject()

    /**
     * One Retrofit interface per remote service; the methods below only assemble paths, headers
     * and bodies and hand back the Response, so checking status codes is left to callers except
     * for the Spotify 401 retry.
     */
    private val spotifyApi: SpotifyService by inject()
    private val amazonApi: AmazonService by inject()
    private val appleApi: AppleService by inject()
    private val deezerApi: DeezerService by inject()
    private val setlistFMApi: SetlistFMService by inject()

    /**
     * These calls address a playlist by its name, so the name acts as the key that getPlaylist,
     * setProgress and setSources look it up by.
     */
    override fun setPlaylist(playlist: Playlist) = playlistDao.insertOrUpdate(playlist)
    override fun getPlaylists(): LiveData<List<Playlist>> = playlistDao.getPlaylists()
    override fun getPlaylist(name: String): Playlist? = playlistDao.getPlaylist(name)
    override fun setProgress(name: String, progress: Int) = playlistDao.setProgress(name, progress)
    /**
     * The map links each SourceType to that service's copy of the playlist; the network methods
     * read its id, and for Amazon also its version, from here.
     */
    override fun setSources(name: String, sources: MutableMap<SourceType, PlaylistSource>) = playlistDao.setSources(name, sources)
    override fun cleanPlaylists() = playlistDao.cleanPlaylists()
    /**
     * setError is the only suspend function among these playlist and error calls; the others are
     * plain calls.
     */
    override suspend fun setError(playlistError: PlaylistError) = playlistDao.setError(playlistError)
    override fun markAllAsRead() = playlistDao.markAllAsRead()
    override fun getErrors(): LiveData<List<PlaylistError>> = playlistDao.getErrors()
    override fun getUnreadErrors(): LiveData<List<PlaylistError>> = playlistDao.getUnreadErrors()
    override fun clearErrors() = playlistDao.clearErrors()

    // Accounts
    override fun getAccountsTotal(): LiveData<Int> = accountDao.getAccountsTotal()

    // Amazon
    override fun setAmazonAccount(amazonAccount: AmazonAccount) = accountDao.setAmazonAccount(amazonAccount)
    /**
     * The LiveData form is for observers; getAmazonAccountSync below reads the stored account once
     * and is nullable when none is stored.
     */
    override fun getAmazonAccount(): LiveData<AmazonAccount> = accountDao.getAmazonAccount()
    override suspend fun getAmazonAccountSync(): AmazonAccount? = accountDao.getAmazonAccountSync()
    override fun setAmazonHasBlockingErrors(hasBlockingErrors: Boolean) = accountDao.setAmazonHasBlockingErrors(hasBlockingErrors)
    override fun deleteAmazonAccount() = accountDao.deleteAmazonAccount()
    /**
     * Creates an empty remote playlist titled with playlist.name, because tracks is sent as an
     * empty array. The new id arrives only in the response and is not saved here, so callers must
     * put it into playlist.sources before addAmazonTracks can target it.
     */
    override suspend fun addAmazonPlaylist(amazonAccount: AmazonAccount, playlist: Playlist): Response<AmazonAddPlaylistResponse> {
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.musicplaylist.model.MusicPlaylistService.createPlaylist")
        val json = JSONObject()
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("customerId", amazonAccount.profile.customerId)
        json.put("marketplaceId", amazonAccount.profile.marketplaceId)
        json.put("title", playlist.name)
        json.put("tracks", JSONArray())
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/playlists/"
        // The media type string is a valid constant, so toMediaTypeOrNull yields a real type here;
        // the same value is also sent as the content-type header from getAmazonHeaders.
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.addPlaylist(url, headers, raw)
    }
    /**
     * Asks for one page only: entryOffset 0 with pageSize 100 means a single call returns at most
     * the first 100 owned playlists, and this method does not request any further pages.
     */
    override suspend fun getAmazonPlaylists(amazonAccount: AmazonAccount): Response<AmazonPlaylistsResponse> {
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.musicplaylist.model.MusicPlaylistService.getOwnedPlaylistsInLibrary")
        val json = JSONObject()
        json.put("pageSize", 100)
        json.put("entryOffset", 0)
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        json.put("customerId", amazonAccount.profile.customerId)
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/playlists/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.getPlaylists(url, headers, raw)
    }
    /**
     * Fetches one playlist by the id stored in its Amazon source, together with the list of track
     * metadata fields the response should carry.
     */
    override suspend fun getAmazonTracks(amazonAccount: AmazonAccount, playlist: Playlist): Response<AmazonTracksResponse> {
        val source = playlist.sources[SourceType.Amazon]
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.musicplaylist.model.MusicPlaylistService.getPlaylistsByIdV2")
        val json = JSONObject()
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        json.put("customerId", amazonAccount.profile.customerId)
        json.put("playlistIds", JSONArray().put(source?.id))
        // The field list is kept as JSON text and parsed by JSONArray further down, so a syntax
        // error in this literal throws JSONException each time the method runs rather than at
        // build time.
        @Language("json") val tracks = """[
      "asin",
      "albumName",
      "albumAsin",
      "sortAlbumName",
      "artistName",
      "artistAsin",
      "primeStatus",
      "isMusicSubscription",
      "duration",
      "sortArtistName",
      "sortAlbumArtistName",
      "objectId",
      "title",
      "status",
      "assetType",
      "discNum",
      "trackNum",
      "instantImport",
      "purchased",
      "uploaded",
      "fileExtension",
      "fileName",
      "parentalControls"
   ]"""
        json.put("requestedMetadata", JSONArray(tracks))
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/playlists/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.getTracks(url, headers, raw)
    }
    /**
     * Runs a catalog text search for one local track through a different operation and URL path
     * from the playlist calls, sending the session id inside customerIdentity, which no other
     * Amazon request here includes.
     */
    override suspend fun searchAmazonTracks(amazonAccount: AmazonAccount, track: Track): Response<AmazonSearchResponse> {
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.tenzing.textsearch.v1_1.TenzingTextSearchServiceExternalV1_1.search")
        val customerIdentity = JSONObject()
        customerIdentity.put("deviceId", amazonAccount.profile.deviceId)
        customerIdentity.put("deviceType", amazonAccount.profile.deviceType)
        customerIdentity.put("sessionId", amazonAccount.profile.sessionId)
        customerIdentity.put("customerId", amazonAccount.profile.customerId)
        val json = JSONObject()
        json.put("customerIdentity", customerIdentity)
        // Parsed into the features object so the search may apply spelling correction to the
        // query.
        @Language("json") val features = """{
      "spellCorrection":{
         "allowCorrection":true
      }
   }"""
        json.put("features", JSONObject(features))
        json.put("locale", amazonAccount.profile.momentLocale)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        // The query is name, artist and the album's first word; substringBefore returns the whole
        // album when it has no space. For example, name "Song", artist "Band" and album "Best Of
        // Band" give "Song Band Best". The Spotify, Apple and Deezer searches build the same
        // string.
        Log.d("searchAmazonTracks", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
        json.put("query", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
        json.put("requestContext", true)
        // Requests one result group labelled tracks, limited to catalog_track documents with the
        // listed fields, at most 30 results, explicit tracks allowed and the eligibility tier set
        // as written.
        @Language("json") val resultSpecs = """[
      {
         "label":"tracks",
         "documentSpecs":[
            {
               "type":"catalog_track",
               "fields":[
                  "__DEFAULT",
                  "artOriginal",
                  "artMedium",
                  "artLarge",
                  "artFull",
                  "isMusicSubscription",
                  "primeStatus",
                  "parentalControls.hasExplicitLanguage"
               ]
            }
         ],
         "maxResults":30,
         "contentRestrictions":{
            "allowedParentalControls":{
               "hasExplicitLanguage":true
            },
            "eligibility":{
               "tier":"UNLIMITED"
            }
         }
      }
   ]"""
        json.put("resultSpecs", JSONArray(resultSpecs))
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/textsearch/search/v1_1/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.searchTracks(url, headers, raw)
    }
    /**
     * Posts the given asins to the cirrus v3 path with the fixed mode value and returns the body
     * unparsed; this method and getTrackIdsByAsin are the only Amazon calls here that take asins,
     * while addAmazonTracks takes objectIds.
     */
    override suspend fun insertTracksByAsin(amazonAccount: AmazonAccount, asins: List<String>): Response<ResponseBody> {
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.cirrus.libraryservice.v3.CirrusLibraryServiceExternalV3.insertTracksByAsin")
        val json = JSONObject()
        json.put("mode", "HAWKFIRE")
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        json.put("customerId", amazonAccount.profile.customerId)
        json.put("asinList", JSONArray(asins))
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/cirrus/v3/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.insertTracksByAsin(url, headers, raw)
    }
    /**
     * Sends the same identity fields and asin list as insertTracksByAsin, without the mode field,
     * to the same cirrus path under a different X-Amz-Target, and returns a typed response.
     */
    override suspend fun getTrackIdsByAsin(amazonAccount: AmazonAccount, asins: List<String>): Response<AmazonTrackIdsByAsinResponse> {
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.cirrus.libraryservice.v3.CirrusLibraryServiceExternalV3.getTrackIdsByAsin")
        val json = JSONObject()
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        json.put("customerId", amazonAccount.profile.customerId)
        json.put("asinList", JSONArray(asins))
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/cirrus/v3/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.getTrackIdsByAsin(url, headers, raw)
    }
    /**
     * Appends library tracks to the playlist held in the Amazon source, sending that source's id
     * and version and asking the server to reject duplicates. If the playlist has no Amazon source
     * both values are null, and org.json's put with a null value removes the key, so neither field
     * is sent.
     */
    override suspend fun addAmazonTracks(amazonAccount: AmazonAccount, playlist: Playlist, objectIds: List<String>): Response<ResponseBody> {
        val source = playlist.sources[SourceType.Amazon]
        val headers = getAmazonHeaders(amazonAccount, "com.amazon.musicplaylist.model.MusicPlaylistService.appendTracksToPlaylist")
        val json = JSONObject()
        json.put("deviceId", amazonAccount.profile.deviceId)
        json.put("deviceType", amazonAccount.profile.deviceType)
        json.put("musicTerritory", amazonAccount.profile.musicTerritory)
        json.put("customerId", amazonAccount.profile.customerId)
        json.put("playlistId", source?.id)
        json.put("rejectDuplicateTracks", true)
        json.put("version", source?.version)
        val tracks = JSONArray()
        // Each id becomes one typed entry, so ["o1", "o2"] yields two objects, each holding its
        // objectId and the LibraryTrack __type, in the same order.
        objectIds.forEach {
            val track = JSONObject()
            track.put("objectId", it)
            track.put("__type", "com.amazon.musicplaylist.model#LibraryTrack")
            tracks.put(track)
        }
        json.put("tracks", tracks)
        val url = "${Uri.Builder().scheme("https").authority(amazonAccount.profile.server).build()}/${amazonAccount.profile.realm}/api/playlists/"
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return amazonApi.addTracks(url, headers, raw)
    }
    /**
     * Builds the header set used by every Amazon request. Four operations post to the same
     * api/playlists/ path, so the target passed in as X-Amz-Target is what selects the operation.
     * The three csrf values are read with !!, so any Amazon call throws NullPointerException
     * before sending if the profile lacks one of them.
     */
    private fun getAmazonHeaders(amazonAccount: AmazonAccount, target: String): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Accept-Language"] = "es-ES"
        headers["Accept-Encoding"] = "gzip, deflate, br"
        headers["User-Agent"] = userAgent
        headers["Content-Encoding"] = "amz-1.0"
        headers["content-type"] = "application/json"
        headers["csrf-token"] = amazonAccount.profile.csrfToken!!
        headers["csrf-rnd"] = amazonAccount.profile.csrfRnd!!
        headers["csrf-ts"] = amazonAccount.profile.csrfTs!!
        headers["X-Amz-Target"] = target
        headers["X-Requested-With"] = "XMLHttpRequest"
        return headers
    }

    // Spotify
    override fun setSpotifyAccount(spotifyAccount: SpotifyAccount) = accountDao.setSpotifyAccount(spotifyAccount)
    override fun getSpotifyAccount(): LiveData<SpotifyAccount> = accountDao.getSpotifyAccount()
    override suspend fun getSpotifyAccountSync(): SpotifyAccount? = accountDao.getSpotifyAccountSync()
    override fun setSpotifyHasBlockingErrors(hasBlockingErrors: Boolean) = accountDao.setSpotifyHasBlockingErrors(hasBlockingErrors)
    override fun deleteSpotifyAccount() = accountDao.deleteSpotifyAccount()
    /**
     * Creates a private playlist named after the local one under the account id. The authorization
     * value is tokenType, a space, then token; for example tokenType "Bearer" and token "t1" give
     * "Bearer t1".
     */
    override suspend fun addSpotifyPlaylist(spotifyAccount: SpotifyAccount, playlist: Playlist): Response<SpotifyPlaylist> {
        val json = JSONObject()
        json.put("name", playlist.name)
        json.put("public", false)
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return spotifyApi.addPlaylist(spotifyAccount.id, "${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}", raw)
    }
    /**
     * A 401 triggers one token refresh, after which the request is repeated with the header
     * rebuilt from the same account object, which the refresh has updated. When the refresh fails
     * the original 401 response is returned; any other status is returned unchanged.
     */
    override suspend fun getSpotifyPlaylists(spotifyAccount: SpotifyAccount): Response<SpotifyPlaylistsResponse> {
        val response = spotifyApi.getPlaylists("${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}")
        if (response.code() == 401) {
            if (refreshSpotifyToken(spotifyAccount)) {
                return spotifyApi.getPlaylists("${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}")
            }
        } else {
            return response
        }
        return response
    }
    /**
     * source!! throws NullPointerException when the playlist has no Spotify source. The 401
     * handling matches getSpotifyPlaylists, and the source is read again from the same map before
     * the retry.
     */
    override suspend fun getSpotifyTracks(spotifyAccount: SpotifyAccount, playlist: Playlist): Response<SpotifyTracksResponse> {
        val source = playlist.sources[SourceType.Spotify]
        val response = spotifyApi.getTracks(source!!.id, "${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}")
        if (response.code() == 401) {
            if (refreshSpotifyToken(spotifyAccount)) {
                val updatedSource = playlist.sources[SourceType.Spotify]
                return spotifyApi.getTracks(updatedSource!!.id, "${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}")
            }
        } else {
            return response
        }
        return response
    }
    /**
     * Only getSpotifyPlaylists and getSpotifyTracks retry after a 401; this search and the other
     * Spotify calls return a 401 response as is.
     */
    override suspend fun searchSpotifyTracks(spotifyAccount: SpotifyAccount, track: Track): Response<SpotifySearchResponse> {
        Log.d("searchSpotifyTracks", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
        return spotifyApi.searchTracks("${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}", "track")
    }
    override suspend fun addSpotifyTracks(spotifyAccount: SpotifyAccount, playlist: Playlist, uris: List<String>): Response<SpotifyAddTracksResponse> {
        val source = playlist.sources[SourceType.Spotify]
        // The uris are sent as one comma-joined string, so ["u1", "u2"] becomes "u1,u2"; source!!
        // throws when no Spotify source is stored.
        return spotifyApi.addTracks(source!!.id, "${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}", uris.joinToString(","))
    }
    override suspend fun getSpotifyProfile(spotifyAccount: SpotifyAccount): Response<SpotifyProfileResponse> {
        return spotifyApi.getProfile("${spotifyAccount.profile.tokenType} ${spotifyAccount.profile.token}")
    }
    /**
     * Requests a new token with response type "token", the fixed redirect and the playlist scopes,
     * plus a random state string. It returns true only when the reply is a 302 whose location
     * carries no error parameter; any other status, or an error in the location, returns false and
     * leaves the account unchanged.
     */
    private suspend fun refreshSpotifyToken(spotifyAccount: SpotifyAccount): Boolean {
        val clientId = spotifyAccount.profile.appId
        val state = UUID.randomUUID().toString()
        val response = spotifyApi.getSpotifyToken(clientId, "app://redirect.example/authcallback", "playlist-read-private playlist-modify-private playlist-modify-public", "token", state)
        // The new token comes back in the fragment of the redirect location
        if (response.code() == 302) {
            val location = response.headers()["location"]
            // Uri's query parser ignores fragments, so turning "authcallback#" into
            // "authcallback?" makes the fragment readable as a query;
            // "…authcallback#access_token=t2" then yields access_token "t2".
            val parsedUri = Uri.parse(location?.replace("authcallback#", "authcallback?"))
            if (parsedUri.getQueryParameter("error").isNullOrEmpty()) {
                // Only the token is replaced, and tokenType is kept. Saving through
                // setSpotifyAccount lets later account reads see the new token, and the caller's
                // retry reads it from this same object.
                spotifyAccount.profile.token = parsedUri.getQueryParameter("access_token").toString()
                setSpotifyAccount(spotifyAccount)
                return true
            }
        }
        return false
    }

    // Apple
    override fun setAppleAccount(appleAccount: AppleAccount) = accountDao.setAppleAccount(appleAccount)
    override fun getAppleAccount(): LiveData<AppleAccount> = accountDao.getAppleAccount()
    override suspend fun getAppleAccountSync(): AppleAccount? = accountDao.getAppleAccountSync()
    override fun setAppleHasBlockingErrors(hasBlockingErrors: Boolean) = accountDao.setAppleHasBlockingErrors(hasBlockingErrors)
    override fun deleteAppleAccount() = accountDao.deleteAppleAccount()
    /**
     * Creates a playlist whose attributes hold only the name. The developer token is sent as
     * "Bearer …" and the user token as a separate argument, the same pair every Apple call here
     * uses.
     */
    override suspend fun addApplePlaylist(appleAccount: AppleAccount, playlist: Playlist): Response<AppleAddPlaylistResponse> {
        val attributes = JSONObject()
        attributes.put("name", playlist.name)
        val json = JSONObject()
        json.put("attributes", attributes)
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return appleApi.addPlaylist("Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString(), raw)
    }
    override suspend fun getApplePlaylists(appleAccount: AppleAccount): Response<ApplePlaylistsResponse> {
        return appleApi.getPlaylists("Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString())
    }
    /**
     * source!! throws NullPointerException when the playlist has no Apple source; the same holds
     * for addAppleTracks.
     */
    override suspend fun getAppleTracks(appleAccount: AppleAccount, playlist: Playlist): Response<AppleTracksResponse> {
        val source = playlist.sources[SourceType.Apple]
        return appleApi.getTracks(source!!.id, "Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString())
    }
    override suspend fun searchAppleTracks(appleAccount: AppleAccount, track: Track): Response<AppleSearchResponse> {
        Log.d("searchAppleTracks", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
        // Unlike the other Apple calls, the search also passes the account id as its first
        // argument, ahead of the two tokens and the query.
        return appleApi.searchTracks(appleAccount.id, "Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString(), "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
    }
    /**
     * Wraps each id as a song resource, so ["1", "2"] gives
     * {"data":[{"id":"1","type":"songs"},{"id":"2","type":"songs"}]}; the order of ids is kept.
     */
    override suspend fun addAppleTracks(appleAccount: AppleAccount, playlist: Playlist, ids: List<String>): Response<ResponseBody> {
        val data = JSONArray()
        ids.forEach {
            val song = JSONObject()
            song.put("id", it)
            song.put("type", "songs")
            data.put(song)
        }
        val json = JSONObject()
        json.put("data", data)
        val source = playlist.sources[SourceType.Apple]
        val raw = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        return appleApi.addTracks(source!!.id, "Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString(), raw)
    }
    override suspend fun getAppleProfile(appleAccount: AppleAccount): Response<AppleProfileResponse> {
        return appleApi.getProfile("Bearer ${appleAccount.profile.developerToken}", appleAccount.profile.userToken.toString())
    }

    // Deezer
    override fun setDeezerAccount(deezerAccount: DeezerAccount) = accountDao.setDeezerAccount(deezerAccount)
    override fun getDeezerAccount(): LiveData<DeezerAccount> = accountDao.getDeezerAccount()
    override suspend fun getDeezerAccountSync(): DeezerAccount? = accountDao.getDeezerAccountSync()
    override fun setDeezerHasBlockingErrors(hasBlockingErrors: Boolean) = accountDao.setDeezerHasBlockingErrors(hasBlockingErrors)
    override fun deleteDeezerAccount() = accountDao.deleteDeezerAccount()
    /**
     * Every Deezer call passes the user token as a plain argument with no "Bearer" prefix, and
     * here the playlist name goes as an argument, not in a JSON body.
     */
    override suspend fun addDeezerPlaylist(deezerAccount: DeezerAccount, playlist: Playlist): Response<DeezerAddPlaylistResponse> {
        return deezerApi.addPlaylist(deezerAccount.profile.userToken.toString(), playlist.name)
    }
    override suspend fun getDeezerPlaylists(deezerAccount: DeezerAccount): Response<DeezerPlaylistsResponse> {
        return deezerApi.getPlaylists(deezerAccount.profile.userToken.toString())
    }
    override suspend fun getDeezerTracks(deezerAccount: DeezerAccount, playlist: Playlist): Response<DeezerTracksResponse> {
        val source = playlist.sources[SourceType.Deezer]
        return deezerApi.getTracks(source!!.id, deezerAccount.profile.userToken.toString())
    }
    override suspend fun searchDeezerTracks(deezerAccount: DeezerAccount, track: Track): Response<DeezerSearchResponse> {
        Log.d("searchDeezerTracks", "${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
        return deezerApi.searchTracks(deezerAccount.profile.userToken.toString(),"${track.name} ${track.artist} ${track.album.substringBefore(" ")}")
    }
    override suspend fun addDeezerTracks(deezerAccount: DeezerAccount, playlist: Playlist, ids: List<String>): Response<ResponseBody> {
        val source = playlist.sources[SourceType.Deezer]
        // Track ids are sent as one comma-joined string, so ["1", "2"] becomes "1,2"; source!!
        // throws when the playlist has no Deezer source.
        return deezerApi.addTracks(source!!.id, deezerAccount.profile.userToken.toString(), ids.joinToString(","))
    }
    override suspend fun getDeezerProfile(deezerAccount: DeezerAccount): Response<DeezerProfileResponse> {
        return deezerApi.getProfile(deezerAccount.profile.userToken.toString())
    }

    // Setlist.fm
    override fun setSetlistFMAccount(setlistFMAccount: SetlistFMAccount) = accountDao.setSetlistFMAccount(setlistFMAccount)
    override fun getSetlistFMAccount(): LiveData<SetlistFMAccount> = accountDao.getSetlistFMAccount()
    override suspend fun getSetlistFMAccountSync(): SetlistFMAccount? = accountDao.getSetlistFMAccountSync()
    override fun setSetlistFMHasBlockingErrors(hasBlockingErrors: Boolean) = accountDao.setSetlistFMHasBlockingErrors(hasBlockingErrors)
    override fun deleteSetlistFMAccount() = accountDao.deleteSetlistFMAccount()
    /**
     * date is in epoch milliseconds and is formatted as dd-MM-yyyy in the device's default time
     * zone, so the same instant can give a different day in another zone; a null date stays null.
     * The arguments passed as null are left out of the query.
     */
    override suspend fun getSetlists(setlistFMAccount: SetlistFMAccount, artistName: String, page: Int, city: String?, venue: String?, year: String?, date: Long?): Response<SetlistsFMResponse> {
        val formattedDate = date?.let { SimpleDateFormat("dd-MM-yyyy").format(Date(it)) }
        return setlistFMApi.getSetlists(setlistFMAccount.profile.appId, artistName, page, city, null, formattedDate, null, null, venue, year)
    }
    /**
     * Only mbid is sent; the account argument is not part of this request, and the result is typed
     * as MusicBrainzAliasResponse.
     */
    override suspend fun getArtistAliases(setlistFMAccount: SetlistFMAccount, mbid: String): Response<MusicBrainzAliasResponse> {
        return setlistFMApi.getArtistAliases(mbid)
    }
    /**
     * Backslashes are doubled before quotes are escaped, because the other order would double the
     * backslash just added before each quote: a"b would become a\\"b and end the quoted phrase
     * early.
     */
    override suspend fun getTrackRecordings(setlistFMAccount: SetlistFMAccount, track: String, mbid: String): Response<MusicBrainzRecordingResponse> {
        // Builds a search query restricted to one artist's official album recordings, excluding
        // those with a Live secondary type. For example, track "Let It Be" and mbid "m1" give
        // `"Let It Be" AND arid:"m1" AND status:Official AND primarytype:"Album" AND
        // -secondarytype:Live`. The title is one quoted phrase, its own quotes escaped.
        return setlistFMApi.getTrackRecordings("\"${track.replace("\\", "\\\\").replace("\"", "\\\"")}\" AND arid:\"$mbid\" AND status:Official AND primarytype:\"Album\" AND -secondarytype:Live")
    }

    /**
     * One fixed browser-style User-Agent, sent on every Amazon request through getAmazonHeaders;
     * the other services' calls do not set it here.
     */
    companion object {
        private const val userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.77 Safari/537.36"
    }
}
