/*
 * Gson model of one setlist.fm setlist: dates stay raw strings, while the nested artist, venue,
 * tour and sets objects map onto their own model types.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class SetlistFM(
    @SerializedName("id") val id: String,
    @SerializedName("versionId") val versionId: String,
    @SerializedName("eventDate") val eventDate: String,
    @SerializedName("lastUpdated") val lastUpdated: String,
    @SerializedName("artist") val artist: ArtistFM,
    @SerializedName("venue") val venue: VenueFM,
    @SerializedName("tour") val tour: TourFM,
    @SerializedName("sets") val sets: SetsFM,
    @SerializedName("url") val url: String
)
