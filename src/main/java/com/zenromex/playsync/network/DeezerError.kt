/*
 * Gson model of the error object that the reply models carry: type, message and numeric code.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerError(
        @SerializedName("type") val type: String,
        @SerializedName("message") val message: String,
        @SerializedName("code") val code: Int
)
