/*
 * One alias: its name plus the "sort-name" JSON key, read into sortname.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzAlias(
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "sort-name") val sortname: String
)
