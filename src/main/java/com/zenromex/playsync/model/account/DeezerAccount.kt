/*
 * Room row in deezer_accounts keyed by a string id; @Embedded stores the profile's app id and user
 * token as columns here.
 */
package com.zenromex.playsync.model.account

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "deezer_accounts")
data class DeezerAccount (
    @PrimaryKey var id: String,
    @ColumnInfo(name = "has_blocking_errors") val hasBlockingErrors: Boolean = false,
    @Embedded val profile: DeezerProfile
)
