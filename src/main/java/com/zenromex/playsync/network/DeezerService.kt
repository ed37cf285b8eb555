/*
 * Declares the Retrofit endpoints for the Deezer API. Each one is a suspend call that sends the
 * access token as a query parameter and returns the Retrofit Response, so callers can check the
 * HTTP status before the body. Reads cover the profile, playlists, playlist tracks and search, and
 * writes create a playlist and add tracks.
 */
package com.zenromex.playsync.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DeezerService {

    @GET("/user/me")
    suspend fun getProfile(
            @Query("access_token") accessToken: String
    ) : Response<DeezerProfileResponse>

    @GET("/user/me/playlists")
    suspend fun getPlaylists(
            @Query("access_token") accessToken: String
    ) : Response<DeezerPlaylistsResponse>

    @GET("/playlist/{playlist_id}")
    suspend fun getTracks(
            @Path("playlist_id") playlistId: String,
            @Query("access_token") accessToken: String
    ) : Response<DeezerTracksResponse>

    @POST("/user/me/playlists")
    suspend fun addPlaylist(
            @Query("access_token") accessToken: String,
            @Query("title") title: String
    ) : Response<DeezerAddPlaylistResponse>

    @GET("/search")
    suspend fun searchTracks(
            @Query("access_token") accessToken: String,
            @Query("q") query: String) : Response<DeezerSearchResponse>

    /**
     * The relative path resolves against the base URL root like the others, the songs value goes
     * out as one string, and the raw body is returned for the caller to interpret.
     */
    @POST("playlist/{playlist_id}/tracks")
    suspend fun addTracks(
            @Path("playlist_id") playlistId: String,
            @Query("access_token") accessToken: String,
            @Query("songs") songs: String
    ) : Response<ResponseBody>

}
