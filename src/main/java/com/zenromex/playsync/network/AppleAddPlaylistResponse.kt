/*
 * Gson model of the playlist-creation reply: a data list of ApplePlaylist.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleAddPlaylistResponse(
    @SerializedName("data")
    val data: List<ApplePlaylist>
)
