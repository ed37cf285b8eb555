/*
 * Gson model of an album entry, with its id, title and type.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerAlbum(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String
)
