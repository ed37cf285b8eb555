package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Gson model of one track artist, keeping only its name.
 */
data class SpotifyTrackArtist(
    @SerializedName("name") val name: String
)
