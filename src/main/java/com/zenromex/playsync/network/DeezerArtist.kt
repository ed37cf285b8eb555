/*
 * Gson model of an artist entry, with its id, name and type fields.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerArtist(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String,
        @SerializedName("type") val type: String
)
