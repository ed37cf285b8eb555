/*
 * Pairs the credited name from JSON with the full nested artist object.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzArtistCredit(
    @SerializedName(value = "name") val name: String,
    @SerializedName(value = "artist") val artist: MusicBrainzArtist
)
