/*
 * Holds a playlist's id, name and ordered track list as one value.
 */
package com.zenromex.playsync.model

data class PlaylistShare(
    val id: String,
    val name: String,
    val tracks: List<Track>
)
