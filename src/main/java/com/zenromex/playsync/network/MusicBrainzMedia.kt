/*
 * One medium: its format string and a "track" list that may be null.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzMedia(
    @SerializedName(value = "format") val format: String,
    @SerializedName(value = "track") val track: List<MusicBrainzTrack>?
)
