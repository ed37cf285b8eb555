package com.zenromex.playsync.model.account

/**
 * Every field is val, so any change needs copy() to make a new instance.
 */
data class SetlistFMAccount(
    val id: String,
    val hasBlockingErrors: Boolean = false,
    val profile: SetlistFMProfile
)
