package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Both a listed playlist and the reply to a create; uri is what an ACTION_VIEW intent opens.
 */
data class SpotifyPlaylist(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("images") val images: List<SpotifyImage>,
    @SerializedName("uri") val uri: String
)
