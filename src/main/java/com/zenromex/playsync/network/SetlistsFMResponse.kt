package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

/**
 * One page of a setlist search; total counts every match, so callers page on it by 20.
 */
data class SetlistsFMResponse(
    @SerializedName("total") val total: Int,
    @SerializedName("setlist") val setlist: List<SetlistFM>
)
