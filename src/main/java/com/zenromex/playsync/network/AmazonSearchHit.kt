/*
 * Gson wrapper that holds one AmazonSearchDocument under the document key.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonSearchHit(
    @SerializedName("document")
    val document: AmazonSearchDocument,
)
