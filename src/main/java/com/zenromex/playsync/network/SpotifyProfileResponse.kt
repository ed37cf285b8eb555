package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * id is the user id that playlists are created under.
 */
data class SpotifyProfileResponse(
    @SerializedName("id") val id: String
)
