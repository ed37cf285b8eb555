/*
 * Gson model of a search response, holding only its "tracks" object.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class SpotifySearchResponse(
    @SerializedName("tracks") val tracks: SpotifySearchTracks
)
