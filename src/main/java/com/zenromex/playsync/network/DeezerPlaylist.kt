/*
 * Gson model of one playlist as listed in DeezerPlaylistsResponse; picture and link are nullable,
 * so they may come back null.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerPlaylist(
        @SerializedName("id") val id: String,
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("picture") val picture: String?,
        @SerializedName("link") val link: String?
)
