/*
 * Holds one error entry read by Gson. Gson ignores Kotlin nullability, so these non-null fields
 * can still be null when a JSON key is missing.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleError(
  @SerializedName("id")
  val id: String,

  @SerializedName("title")
  val title: String,

  @SerializedName("detail")
  val detail: String,

  @SerializedName("status")
  val status: Int,

  @SerializedName("code")
  val code: Int
)
