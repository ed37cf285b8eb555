/*
 * Wraps the error list, which is nullable so a body without an errors key still parses.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleErrorResponse(
  @SerializedName("errors")
  val errors: List<AppleError>?
)
