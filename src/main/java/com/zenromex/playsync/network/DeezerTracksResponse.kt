/*
 * Top-level response: the "tracks" wrapper plus an "error" object that may be null.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerTracksResponse(
    @SerializedName(value = "tracks") val tracks: DeezerTracksData,
    @SerializedName(value = "error") val error: DeezerError?
)
