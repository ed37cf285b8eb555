/*
 * Carries only the artwork url, read from the JSON url key.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ApplePlaylistArtWork(
    @SerializedName("url")
    val url: String,
)
