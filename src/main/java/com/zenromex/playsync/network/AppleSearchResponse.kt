/*
 * Outer search reply; songs are reached through results, then songs, then data.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleSearchResponse(
  @SerializedName("results")
  val results: AppleSearchResults
)
