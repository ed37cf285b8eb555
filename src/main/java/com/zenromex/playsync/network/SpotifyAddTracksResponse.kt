package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * No caller reads the snapshot id; success is judged from the HTTP status alone.
 */
data class SpotifyAddTracksResponse(
    @SerializedName("snapshot_id") val snapshotId: String
)
