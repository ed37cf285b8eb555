/*
 * Gson model of a search result group: a list of hits under a label.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonSearchResult(
    @SerializedName("hits")
    val hits: List<AmazonSearchHit>,
    @SerializedName("label")
    val label: String
)
