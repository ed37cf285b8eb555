package com.zenromex.playsync.model

/**
 * Keyed by SourceType, so each source type holds at most one PlaylistSource.
 */
data class Playlist(
    val name: String,
    val sources: Map<SourceType, PlaylistSource>,
    var syncProgress: Int = 0
)
