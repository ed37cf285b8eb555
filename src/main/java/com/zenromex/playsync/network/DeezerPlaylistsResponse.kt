/*
 * Gson model of the user's playlist list: a data array of DeezerPlaylist plus a nullable error.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerPlaylistsResponse(
        @SerializedName("data") val data: List<DeezerPlaylist>,
        @SerializedName("error") val error: DeezerError?
)
