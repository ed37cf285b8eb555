package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * cover is a plain val so callers can smart-cast it after a null check; it is absent for the
 * artist's own songs.
 */
data class SongFM(
    @SerializedName("name") val name: String,
    @SerializedName("cover") val cover: CoverFM?
)
