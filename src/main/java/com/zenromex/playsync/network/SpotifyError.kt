package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * The "error" object of a Web API error body; only message is read, and it may be absent.
 */
data class SpotifyError(
    @SerializedName("message") val message: String?
)
