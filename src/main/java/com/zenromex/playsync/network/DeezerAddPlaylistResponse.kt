/*
 * Gson model of the create-playlist reply, holding the new id and a nullable error.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerAddPlaylistResponse(
        @SerializedName("id") val id: String,
        @SerializedName("error") val error: DeezerError?
)
