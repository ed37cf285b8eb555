package com.zenromex.playsync.model.account

/**
 * hasBlockingErrors defaults to false; a profile must always be supplied.
 */
data class AmazonAccount(
    val id: String,
    val hasBlockingErrors: Boolean = false,
    val profile: AmazonProfile,
)
