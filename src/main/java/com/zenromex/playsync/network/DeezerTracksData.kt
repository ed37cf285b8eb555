/*
 * Wraps the JSON "data" array, giving the list of DeezerTrack objects.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class DeezerTracksData(
    @SerializedName("data") val data: List<DeezerTrack>,
)
