/*
 * Room type converters registered on the database. They turn the playlist sources map into JSON
 * text, dates into epoch milliseconds and the two enums into their constant names.
 */
package com.zenromex.playsync.db

import androidx.room.TypeConverter
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date

@Suppress("UNUSED")
class Converters {
    @TypeConverter
    fun fromPlaylistSources(value: Map<SourceType, PlaylistSource>): String {
        val gson = Gson()
        // The TypeToken keeps the map's generic key and value types, so Gson can write and rebuild
        // SourceType keys and PlaylistSource values.
        val type = object : TypeToken<Map<SourceType, PlaylistSource>>() {}.type
        return gson.toJson(value, type)
    }

    @TypeConverter
    fun toPlaylistSources(value: String): Map<SourceType, PlaylistSource> {
        val gson = Gson()
        val type = object : TypeToken<Map<SourceType, PlaylistSource>>() {}.type
        return gson.fromJson(value, type)
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        // Null passes through both ways, so nullable date columns stay null.
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toSourceType(value: String): SourceType {
        // valueOf throws IllegalArgumentException for a stored name that matches no constant.
        // Renaming a constant therefore breaks reading existing rows, and the same holds for
        // ActionType.
        return SourceType.valueOf(value)
    }

    @TypeConverter
    fun fromSourceType(value: SourceType): String {
        return value.name
    }

    @TypeConverter
    fun toActionType(value: String): ActionType {
        return ActionType.valueOf(value)
    }

    @TypeConverter
    fun fromActionType(value: ActionType): String {
        return value.name
    }
}
