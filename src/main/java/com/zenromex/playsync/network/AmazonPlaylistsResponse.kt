/*
 * Gson model of a playlists listing, which also carries __type and message fields.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonPlaylistsResponse(
    @SerializedName("playlists")
    val playlists: List<AmazonPlaylist>,
    @SerializedName("__type")
    val __type: String,
    @SerializedName("message")
    val message: String,
)
