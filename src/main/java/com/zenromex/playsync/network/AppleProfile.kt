/*
 * Holds one profile entry with its id, type and href, plus a nested AppleProfileAttributes object
 * read by Gson.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleProfile(
  @SerializedName("id")
  val id: String,
  @SerializedName("type")
  val type: String,
  @SerializedName("href")
  val href: String,
  @SerializedName("attributes")
  val attributes: AppleProfileAttributes,
)
