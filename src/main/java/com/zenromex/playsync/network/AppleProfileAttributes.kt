/*
 * Holds a profile's name and language details, and maps the supportedLanguageTags JSON string
 * array to a list.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AppleProfileAttributes(
  @SerializedName("defaultLanguageTag")
  val defaultLanguageTag: String,
  @SerializedName("name")
  val name: String,
  @SerializedName("supportedLanguageTags")
  val supportedLanguageTags: List<String>
)
