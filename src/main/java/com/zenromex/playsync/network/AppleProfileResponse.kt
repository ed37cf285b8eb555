/*
 * Top-level profile reply whose data array holds AppleProfile entries.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleProfileResponse(
  @SerializedName("data")
  val data: List<AppleProfile>
)
