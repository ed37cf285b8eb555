package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * Only the first page is mapped; the paging keys of the reply are skipped.
 */
data class SpotifyPlaylistsResponse(
    @SerializedName("items") val items: List<SpotifyPlaylist>
)
