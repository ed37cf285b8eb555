/*
 * Declares Retrofit calls that read and write the user's library playlists and search the catalog.
 * Each call carries a developer token and a user token as headers. Each returns a Response, so
 * callers check for success before using the parsed body.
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

interface AppleService {

    /**
     * Header values are sent exactly as passed, so any scheme prefix that Authorization needs must
     * already be in developerToken.
     */
    @GET("/v1/me/library/playlists")
    suspend fun getPlaylists(
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String,
    ): Response<ApplePlaylistsResponse>

    @GET("/v1/me/storefront")
    suspend fun getProfile(
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String,
    ): Response<AppleProfileResponse>

    /**
     * Results are fixed to songs, twenty at most; Retrofit URL-encodes term and appends it.
     */
    @GET("/v1/catalog/{storefront}/search?types=songs&limit=20")
    suspend fun searchTracks(
        @Path("storefront") storefront: String,
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String,
        @Query("term") term: String
    ): Response<AppleSearchResponse>

    @POST("/v1/me/library/playlists")
    suspend fun addPlaylist(
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String,
        @Body addPlaylistBody: RequestBody
    ): Response<AppleAddPlaylistResponse>

    @GET("/v1/me/library/playlists/{playlist_id}/tracks")
    suspend fun getTracks(
        @Path("playlist_id") playlistId: String,
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String
    ): Response<AppleTracksResponse>

    /**
     * The body comes back raw and is not parsed into a model.
     */
    @POST("/v1/me/library/playlists/{playlist_id}/tracks")
    suspend fun addTracks(
        @Path("playlist_id") playlistId: String,
        @Header("Authorization") developerToken: String,
        @Header("Music-User-Token") userToken: String,
        @Body addTracksBody: RequestBody
    ): Response<ResponseBody>

}
