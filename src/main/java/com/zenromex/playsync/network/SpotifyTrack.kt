package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Wraps one playlist entry, which nests its track object under "track".
 */
data class SpotifyTrack(
    @SerializedName("track") val track: SpotifyTrackMetadata
)
