/*
 * Holds the songs data array, with each item parsed as AppleTrack.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleSearchTracks(
  @SerializedName("data")
  val data: List<AppleTrack>
)
