/*
 * Room entity for one playlist, keyed by its unique name and mapping each source type to one
 * source.
 */
package com.zenromex.playsync.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "playlists")
data class Playlist(
    @PrimaryKey val name: String,
    val sources: MutableMap<SourceType, PlaylistSource>,
    @ColumnInfo(name = "progress") var syncProgress: Int = 0
)
