/*
 * Room row in spotify_accounts keyed by a string id; @Embedded adds the profile's app id and token
 * fields as columns here.
 */
package com.zenromex.playsync.model.account

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "spotify_accounts")
data class SpotifyAccount (
    @PrimaryKey var id: String,
    @ColumnInfo(name = "has_blocking_errors") val hasBlockingErrors: Boolean = false,
    @Embedded val profile: SpotifyProfile
)
