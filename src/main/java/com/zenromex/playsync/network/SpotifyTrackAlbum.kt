package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a track's album, keeping only its name.
 */
data class SpotifyTrackAlbum(
    @SerializedName("name") val name: String
)
