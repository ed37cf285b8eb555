/*
 * Room entity recording a failed action for one source and item, created unread and stamped with
 * the current time.
 */
package com.zenromex.playsync.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Leaving id at 0 lets Room assign the next key on insert.
 */
@Entity(tableName = "playlist_errors")
data class PlaylistError(
    val sourceType: SourceType,
    val actionType: ActionType,
    val message: String,
    val item: String,
    @ColumnInfo(name = "is_read") val read: Boolean = false,
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "date") val time: Date = Date()
)
