/*
 * One track parsed by Gson: its id plus nested name, artist and album attributes.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleTrack(
    @SerializedName("id")
    val id: String,

    @SerializedName("attributes")
    val attributes: AppleTrackAttributes
)
