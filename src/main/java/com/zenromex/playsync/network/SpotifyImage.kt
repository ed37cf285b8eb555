package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Only "url" is read; the first image of a playlist is its cover.
 */
data class SpotifyImage(
    @SerializedName("url") val url: String?
)
