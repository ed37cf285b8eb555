package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a playlist's tracks, with each item wrapping one track.
 */
data class SpotifyTracksResponse(
    @SerializedName("items") val items: List<SpotifyTrack>
)
