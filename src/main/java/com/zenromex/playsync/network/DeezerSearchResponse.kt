/*
 * Gson model of a track search reply: matching DeezerTrack entries in data, plus a nullable error.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerSearchResponse(
    @SerializedName("data") val data: List<DeezerTrack>,
    @SerializedName("error") val error: DeezerError?
)
