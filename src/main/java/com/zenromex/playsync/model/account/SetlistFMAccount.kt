/*
 * Room row in setlistfm_accounts whose read-only string id is the key; @Embedded stores the
 * profile's app id as a column.
 */
package com.zenromex.playsync.model.account

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "setlistfm_accounts")
data class SetlistFMAccount(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "has_blocking_errors") val hasBlockingErrors: Boolean = false,
    @Embedded val profile: SetlistFMProfile
)
