/*
 * Response body whose "aliases" array Gson reads into MusicBrainzAlias entries.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzAliasResponse(
    @SerializedName(value = "aliases") val aliases: List<MusicBrainzAlias>
)
