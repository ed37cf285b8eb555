/*
 * Reads and writes playlists, matched by name, and their error log. insertOrUpdate is the write
 * entry point: it reads the stored playlist, then either merges sources into it or inserts a new
 * row. The error queries return observable lists, newest first.
 */
package com.zenromex.playsync.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType

@Dao
interface PlaylistDao {
    /**
     * ABORT makes a duplicate-key insert throw, so insertOrUpdate checks the name first.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPlaylist(playlist: Playlist)

    @Query("SELECT * FROM playlists")
    fun getPlaylists(): LiveData<List<Playlist>>

    @Query("SELECT * FROM playlists WHERE name = :name")
    fun getPlaylist(name: String): Playlist?

    @Query("UPDATE playlists SET sources = :sources WHERE name = :name")
    fun setSources(name: String, sources: Map<SourceType, PlaylistSource>)

    @Query("UPDATE playlists SET progress = :progress WHERE name = :name")
    fun setProgress(name: String, progress: Int)

    @Query("DELETE FROM playlists WHERE sources IS null")
    fun cleanPlaylists()

    /**
     * REPLACE overwrites an error with the same primary key. This is the only suspending method
     * here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setError(playlistError: PlaylistError)

    @Query("UPDATE playlist_errors SET is_read = 1 WHERE id = :playlistErrorId")
    fun markAsRead(playlistErrorId: Int)

    @Query("UPDATE playlist_errors SET is_read = 1")
    fun markAllAsRead()

    @Query("SELECT * FROM playlist_errors WHERE is_read = 0 ORDER BY date DESC")
    fun getUnreadErrors(): LiveData<List<PlaylistError>>

    @Query("SELECT * FROM playlist_errors ORDER BY date DESC")
    fun getErrors(): LiveData<List<PlaylistError>>

    @Query("DELETE FROM playlist_errors")
    fun clearErrors()

    /**
     * Merges by SourceType: new keys overwrite stored ones and other stored keys remain. For
     * example, stored S1, S2 plus new S2, S3 gives S1 from the store and S2, S3 from the argument.
     * For an existing name only sources is written.
     */
    fun insertOrUpdate(playlist: Playlist) {
        val dbPlaylist: Playlist? = getPlaylist(playlist.name)
        if (dbPlaylist != null) {
            // Playlist already exists
            dbPlaylist.sources.putAll(playlist.sources)
            setSources(dbPlaylist.name, dbPlaylist.sources)
        } else {
            // New playlist
            insertPlaylist(playlist)
        }
    }
}
