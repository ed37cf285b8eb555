/*
 * A country as a code and a name, nested inside CityFM.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class CountryFM(
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
)
