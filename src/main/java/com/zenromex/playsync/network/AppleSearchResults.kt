/*
 * Groups search results by kind, and only the songs group is mapped.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleSearchResults(
  @SerializedName("songs")
  val songs: AppleSearchTracks
)
