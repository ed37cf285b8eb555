package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Track model shared by playlist entries and search results, with each field read from the
 * matching JSON key.
 */
data class SpotifyTrackMetadata(
    @SerializedName("album") val album: SpotifyTrackAlbum,
    @SerializedName("artists") val artists: List<SpotifyTrackArtist>,
    @SerializedName("name") val name: String,
    @SerializedName("uri") val uri: String
)
