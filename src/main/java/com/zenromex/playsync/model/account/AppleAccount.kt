/*
 * Room row in apple_accounts keyed by a string id; @Embedded flattens the profile's two tokens
 * into columns of this same table.
 */
package com.zenromex.playsync.model.account

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "apple_accounts")
data class AppleAccount (
    @PrimaryKey var id: String,
    @ColumnInfo(name = "has_blocking_errors") val hasBlockingErrors: Boolean = false,
    @Embedded val profile: AppleProfile
)
