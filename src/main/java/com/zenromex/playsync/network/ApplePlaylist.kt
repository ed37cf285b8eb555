/*
 * Holds one playlist entry, and Gson fills its nested attributes object as
 * ApplePlaylistAttributes.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ApplePlaylist(
    @SerializedName("id")
    val id: String,
    @SerializedName("href")
    val href: String,
    @SerializedName("attributes")
    val attributes: ApplePlaylistAttributes
)
