/*
 * Gson maps an error body's four JSON keys here: numeric code, status text, message and timestamp
 * string.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ErrorFM(
    @SerializedName(value = "code") val code: Int,
    @SerializedName(value = "status") val status: String,
    @SerializedName(value = "message") val message: String,
    @SerializedName(value = "timestamp") val timestamp: String
)
