package com.zenromex.playsync.model.account

/**
 * Equality includes profile, so mutating its token changes equals and hashCode results.
 */
data class SpotifyAccount (
    var id: String,
    val hasBlockingErrors: Boolean = false,
    val profile: SpotifyProfile
)
