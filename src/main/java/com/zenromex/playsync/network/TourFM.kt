package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Gson model of a tour, keeping only its name.
 */
data class TourFM(
    @SerializedName("name") val name: String
)
