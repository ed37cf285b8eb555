/*
 * Declares Spotify Web API endpoints for Retrofit as suspend functions. Each call returns a
 * Response wrapper, so a non-2xx status comes back as a value the caller checks with isSuccessful,
 * while a network failure still throws. Every method except the authorize call takes the whole
 * Authorization header value, so callers must include the scheme before the token.
 */
package com.zenromex.playsync.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SpotifyService {

    /**
     * The absolute URL overrides the base URL and sends this call to the accounts host, and the
     * raw body comes back unparsed.
     */
    @GET("https://accounts.spotify.com/authorize")
    suspend fun getSpotifyToken(
        @Query("client_id") clientId: String,
        @Query("redirect_uri") redirectUri: String,
        @Query("scope") scope: String,
        @Query("response_type") responseType: String,
        @Query("state") state: String
    ): Response<ResponseBody>


    @GET("/v1/me/playlists")
    suspend fun getPlaylists(
        @Header("Authorization") authorization: String
    ): Response<SpotifyPlaylistsResponse>

    @GET("/v1/playlists/{playlist_id}/tracks")
    suspend fun getTracks(
        @Path("playlist_id") playlistId: String,
        @Header("Authorization") authorization: String
    ): Response<SpotifyTracksResponse>

    @GET("/v1/search?")
    suspend fun searchTracks(
        @Header("Authorization") authorization: String,
        @Query("q") query: String,
        @Query("type") type: String
    ): Response<SpotifySearchResponse>

    @POST("/v1/users/{user_id}/playlists")
    suspend fun addPlaylist(
        @Path("user_id") userId: String,
        @Header("Authorization") authorization: String,
        @Body body: RequestBody
    ): Response<SpotifyPlaylist>

    /**
     * The uris go in the query string, so several tracks must be joined into one string.
     */
    @POST("/v1/playlists/{playlist_id}/tracks")
    suspend fun addTracks(
        @Path("playlist_id") playlistId: String,
        @Header("Authorization") authorization: String,
        @Query("uris") uris: String
    ): Response<SpotifyAddTracksResponse>

    @GET("/v1/me")
    suspend fun getProfile(
        @Header("Authorization") authorization: String
    ): Response<SpotifyProfileResponse>
}
