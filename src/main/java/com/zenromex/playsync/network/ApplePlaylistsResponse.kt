/*
 * Top-level playlists reply, where Gson maps the data array to ApplePlaylist items.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ApplePlaylistsResponse(
    @SerializedName("data")
    val data: List<ApplePlaylist>,
)
