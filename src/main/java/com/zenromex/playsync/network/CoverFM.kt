/*
 * Parsed by Gson from the same five string keys as ArtistFM, so one JSON shape fits both.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class CoverFM(
    @SerializedName("mbid") val mbid: String,
    @SerializedName("name") val name: String,
    @SerializedName("sortName") val sortName: String,
    @SerializedName("disambiguation") val disambiguation: String,
    @SerializedName("url") val url: String,
)
