/*
 * Wraps the requestedMetadata object Gson reads from a track's metadata field.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTrackMetadata(
    @SerializedName("requestedMetadata")
    val requestedMetadata: AmazonTrackRequestMetadata
)
