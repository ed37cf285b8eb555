/*
 * Gson model of an error body, with a __type and an optional message.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonErrorResponse(
    @SerializedName("__type")
    val __type: String,
    @SerializedName("message")
    val message: String?,
)
