/*
 * Retrofit endpoints for a setlist.fm setlist search and two MusicBrainz lookups. The MusicBrainz
 * methods use absolute URLs, so Retrofit ignores the configured base URL for them. Each suspend
 * method returns Response, so HTTP error codes come back as unsuccessful responses instead of
 * thrown exceptions.
 */
package com.zenromex.playsync.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface SetlistFMService {

    @Headers("Accept: application/json")
    @GET("/rest/1.0/search/setlists")
    suspend fun getSetlists(
        @Header("x-api-key") apiKey: String,
        @Query("artistName") artistName: String?,
        @Query("p") page: Int,
        @Query("cityName") cityName: String?,
        @Query("countryCode") countryCode: String?,
        @Query("date") date: String?,
        @Query("state") state: String?,
        @Query("tourName") tourName: String?,
        @Query("venueName") venueName: String?,
        @Query("year") year: String?
    ): Response<SetlistsFMResponse>

    @Headers("Accept: application/json", "User-Agent: Playsync/1.0.3 (contact@company.example)")
    @GET("https://musicbrainz.org/ws/2/artist/{mbid}?inc=aliases&fmt=json")
    suspend fun getArtistAliases(
        @Path("mbid") mbid: String,
    ): Response<MusicBrainzAliasResponse>

    @Headers("Accept: application/json", "User-Agent: Playsync/1.0.3 (contact@company.example)")
    @GET("https://musicbrainz.org/ws/2/recording/?fmt=json&limit=2")
    suspend fun getTrackRecordings(
        @Query("query") query: String
    ): Response<MusicBrainzRecordingResponse>
}
