/*
 * Gson model of one playlist. It renames playlistId to id and title to name, and only
 * fourSquareImage and sharedPlaylistId are nullable.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonPlaylist(
    @SerializedName("playlistId")
    val id: String,
    @SerializedName("title")
    val name: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("bannerImage")
    val bannerImage: AmazonPlaylistImage,
    @SerializedName("fourSquareImage")
    val fourSquareImage: AmazonPlaylistImage?,
    @SerializedName("sharedPlaylistId")
    val sharedPlaylistId: String?,
)
