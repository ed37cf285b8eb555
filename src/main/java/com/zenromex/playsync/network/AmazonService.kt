/*
 * Retrofit calls to Amazon endpoints, each a suspending POST where the caller supplies the full
 * URL, the headers and a prebuilt request body. As a result, endpoint addresses and payload
 * encoding live with the callers rather than here. Because each call returns a Retrofit Response,
 * non-2xx statuses do not throw, and callers must check the status before reading the body.
 */
package com.zenromex.playsync.network

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url
import okhttp3.ResponseBody

interface AmazonService {
    @POST
    suspend fun getPlaylists(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<AmazonPlaylistsResponse>

    @POST
    suspend fun addPlaylist(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<AmazonAddPlaylistResponse>

    /**
     * Gson fills asinTrackIdsMap, mapping each key to its list of track id strings.
     */
    @POST
    suspend fun getTrackIdsByAsin(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<AmazonTrackIdsByAsinResponse>

    @POST
    suspend fun getTracks(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<AmazonTracksResponse>

    /**
     * No model is decoded here; the caller gets the raw ResponseBody to inspect.
     */
    @POST
    suspend fun addTracks(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<ResponseBody>

    @POST
    suspend fun searchTracks(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<AmazonSearchResponse>

    /**
     * Like addTracks, this returns an undecoded ResponseBody rather than a parsed model.
     */
    @POST
    suspend fun insertTracksByAsin(
        @Url url: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: RequestBody,
    ): Response<ResponseBody>

}
