/*
 * Top-level tracks reply; Gson maps its data array to AppleTrack items.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleTracksResponse(
    @SerializedName("data")
    val data: List<AppleTrack>
)
