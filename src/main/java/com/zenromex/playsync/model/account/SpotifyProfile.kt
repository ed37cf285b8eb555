/*
 * App id plus token details; when unset, the token fields are null and the expiration is 0.
 */
package com.zenromex.playsync.model.account

data class SpotifyProfile (
    val appId: String,
    var token: String?  = null,
    var tokenType: String? = null,
    var tokenExpiration: Int = 0
)
