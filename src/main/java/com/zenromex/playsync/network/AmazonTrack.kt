/*
 * Gson model pairing a track's entryId with its nested metadata object.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTrack(
    @SerializedName("entryId")
    val entryId: String,
    @SerializedName("metadata")
    val metadata: AmazonTrackMetadata
)
