/*
 * Gson model of an add-tracks reply, carrying only a nullable error object.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerAddTracksResponse(
    @SerializedName("error") val error: DeezerError?
)
