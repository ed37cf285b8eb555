package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * The sets of a setlist in playing order, encores included.
 */
data class SetsFM(
    @SerializedName("set") val set: List<SetFM>
)
