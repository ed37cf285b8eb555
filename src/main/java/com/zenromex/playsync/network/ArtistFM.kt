/*
 * Artist record parsed by Gson from five string keys, including an mbid identifier and a url.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ArtistFM(
    @SerializedName("mbid") val mbid: String,
    @SerializedName("name") val name: String,
    @SerializedName("sortName") val sortName: String,
    @SerializedName("disambiguation") val disambiguation: String,
    @SerializedName("url") val url: String,
)
