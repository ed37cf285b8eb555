/*
 * Gson model of one playlist entry, holding its list of tracks.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTracks(
    @SerializedName("tracks")
    val tracks: List<AmazonTrack>
)
