/*
 * Top-level tracks reply: a list of playlists, each carrying its tracks.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTracksResponse(
    @SerializedName("playlists")
    val playlists: List<AmazonTracks>
)
