package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a venue with its id, name, nested city object and url.
 */
data class VenueFM(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("city") val city: CityFM,
    @SerializedName("url") val url: String
)
