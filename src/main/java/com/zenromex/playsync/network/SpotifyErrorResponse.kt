package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Also used for Apple and Deezer error bodies; a body without an "error" key leaves this null.
 */
data class SpotifyErrorResponse(
    @SerializedName("error") val error: SpotifyError?
)
