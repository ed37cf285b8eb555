/*
 * Identifies a playlist by id and name; other fields may be null.
 */
package com.zenromex.playsync.model

data class PlaylistSource(
    val id: String,
    val name: String,
    val version: String?,
    val imageUrl: String?,
    val uri: String?
)
