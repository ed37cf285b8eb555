/*
 * City record parsed by Gson: four strings plus nested coords and country objects, mapped to
 * CoordsFM and CountryFM.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class CityFM(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("state") val state: String,
    @SerializedName("stateCode") val stateCode: String,
    @SerializedName("coords") val coords: CoordsFM,
    @SerializedName("country") val country: CountryFM
)
