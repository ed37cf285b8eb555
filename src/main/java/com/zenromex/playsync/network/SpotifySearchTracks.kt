/*
 * Gson model of a search's "tracks" block, with one entry per matched track.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class SpotifySearchTracks(
    @SerializedName("items") val items: List<SpotifyTrackMetadata>
)
