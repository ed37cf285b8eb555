/*
 * Gson model of a track's objectId, title, album and artist name. Gson does not enforce Kotlin
 * nullability, so a missing field still ends up null.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTrackRequestMetadata(
    @SerializedName("objectId")
    val objectId: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("albumName")
    val albumName: String,
    @SerializedName("artistName")
    val artistName: String
)
