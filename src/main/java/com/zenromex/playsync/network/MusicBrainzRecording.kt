/*
 * A recording with its releases and the "artist-credit" array, read into artistCredit as credit
 * entries.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzRecording(
    @SerializedName(value = "releases") val releases: List<MusicBrainzRelease>,
    @SerializedName(value = "artist-credit") val artistCredit: List<MusicBrainzArtistCredit>
)
