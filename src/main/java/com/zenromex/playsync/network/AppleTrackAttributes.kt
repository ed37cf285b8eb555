/*
 * The three display strings Gson reads from each track's attributes object.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleTrackAttributes(
    @SerializedName("name")
    val name: String,

    @SerializedName("artistName")
    val artistName: String,

    @SerializedName("albumName")
    val albumName: String
)
