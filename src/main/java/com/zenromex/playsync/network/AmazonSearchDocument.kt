/*
 * Gson model of a search document. Only objectId is nullable, while artistName, albumName, title
 * and asin are not.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class AmazonSearchDocument(
    @SerializedName("artistName")
    val artistName: String,
    @SerializedName("albumName")
    val albumName: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("objectId")
    val objectId: String?,
    @SerializedName("asin")
    val asin: String,
)
