/*
 * Gson model of the current user's profile, holding only id and name.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerProfileResponse(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String
)
