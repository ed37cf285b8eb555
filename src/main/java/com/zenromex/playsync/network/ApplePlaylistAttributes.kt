/*
 * Both name and artWork are nullable, so callers must handle either one being absent.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class ApplePlaylistAttributes(
    @SerializedName("name")
    val name: String?,
    @SerializedName("artWork")
    val artWork: ApplePlaylistArtWork?,
)
