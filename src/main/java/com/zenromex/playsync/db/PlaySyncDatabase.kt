/*
 * Declares the Room database over the five account tables, playlists and playlist errors. It
 * applies Converters to every DAO, exposes the two DAOs and builds the on-disk instance.
 */
package com.zenromex.playsync.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.model.account.SpotifyAccount

/**
 * Changing any entity requires raising this version. Because of the destructive fallback below, an
 * upgrade without a migration drops all stored data.
 */
@Database(entities = [AmazonAccount::class, AppleAccount::class, DeezerAccount::class, SetlistFMAccount::class, SpotifyAccount::class, Playlist::class, PlaylistError::class], version = 1)

@TypeConverters(Converters::class)
abstract class PlaySyncDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    abstract fun playlistDao(): PlaylistDao

    companion object {
        /**
         * Each call creates a new database object, so build it once and share it.
         */
        fun buildDatabase(context: Context): PlaySyncDatabase {
            return Room.databaseBuilder(
                context,
                PlaySyncDatabase::class.java,
                "PlaySyncDB"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
