/*
 * Gson model of one set, whose "song" list may be null.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class SetFM(
    @SerializedName("song") val song: List<SongFM>? ,
)
