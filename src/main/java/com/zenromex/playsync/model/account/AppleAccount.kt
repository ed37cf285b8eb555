package com.zenromex.playsync.model.account

/**
 * id is a var yet part of equals and hashCode, so changing it breaks hash lookups.
 */
data class AppleAccount (
    var id: String,
    val hasBlockingErrors: Boolean = false,
    val profile: AppleProfile
)
