/*
 * One artist as Gson reads it: an id string, display name and the disambiguation text.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzArtist(
    @SerializedName(value = "id") val id: String,
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "disambiguation") val disambiguation: String
)
