/*
 * Gson model of a MusicBrainz track, keeping only its id and title.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzTrack(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String
)
