/*
 * Gson model of a MusicBrainz release, mapping hyphenated JSON keys such as "artist-credit"
 * through @SerializedName.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzRelease(
    @SerializedName("artist-credit") val artistCredit: List<MusicBrainzArtistCredit>?,
    @SerializedName("release-group") val releaseGroup: MusicBrainzReleaseGroup,
    @SerializedName("status") val status: String,
    @SerializedName("media") val media: List<MusicBrainzMedia>
)
