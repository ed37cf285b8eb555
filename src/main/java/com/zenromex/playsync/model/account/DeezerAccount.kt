package com.zenromex.playsync.model.account

/**
 * Only profile lacks a default; hasBlockingErrors is false unless passed explicitly.
 */
data class DeezerAccount (
    var id: String,
    val hasBlockingErrors: Boolean = false,
    val profile: DeezerProfile
)
