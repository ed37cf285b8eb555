/*
 * Latitude and longitude as doubles, read from the JSON keys lat and long.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class CoordsFM(
    @SerializedName("lat") val lat: Double,
    @SerializedName("long") val long: Double
)
