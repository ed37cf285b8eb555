/*
 * Gson model of a playlist image with integer height and width, and a url.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonPlaylistImage(
    @SerializedName("height")
    val height: Int,
    @SerializedName("width")
    val width: Int,
    @SerializedName("url")
    val url: String,
)
