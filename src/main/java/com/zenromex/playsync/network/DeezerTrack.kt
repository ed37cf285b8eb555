/*
 * Holds one Deezer track as Gson reads it, with nested artist and album objects and both full and
 * short titles.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerTrack(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("title_short") val title_short: String,
    @SerializedName("artist") val artist: DeezerArtist,
    @SerializedName("album") val album: DeezerAlbum,
    @SerializedName("type") val type: String
)
