/*
 * Gson model of a MusicBrainz release group, mapping "primary-type" and "secondary-types" to
 * camelCase properties.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzReleaseGroup(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("primary-type") val primaryType: String,
    @SerializedName("secondary-types") val secondaryTypes: List<String>?
)
