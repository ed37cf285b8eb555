/*
 * Gson model of a search reply, with a list of AmazonSearchResult under results.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonSearchResponse(
    @SerializedName("results")
    val results: List<AmazonSearchResult>,
)
