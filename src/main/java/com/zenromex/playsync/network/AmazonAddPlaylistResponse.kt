/*
 * Gson model of the add-playlist reply, mapping playlistId to id, plus version.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonAddPlaylistResponse(
    @SerializedName("playlistId")
    val id: String,
    @SerializedName("version")
    val version: String,
)
