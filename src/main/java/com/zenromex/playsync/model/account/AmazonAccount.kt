/*
 * Stores one Amazon account per id as a Room table row.
 */
package com.zenromex.playsync.model.account

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "amazon_accounts")
data class AmazonAccount(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "has_blocking_errors") val hasBlockingErrors: Boolean = false,
    @Embedded val profile: AmazonProfile,
)
