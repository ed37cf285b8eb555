/*
 * Gson model holding a map from each key to a list of track id strings.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonTrackIdsByAsinResponse(
    @SerializedName("asinTrackIdsMap")
    val asinTrackIdsMap: Map<String, List<String>>
)
