/*
 * Two nullable tokens, both null until assigned, embedded into an account row.
 */
package com.zenromex.playsync.model.account

data class AppleProfile (
    var developerToken: String? = null,
    var userToken: String? = null
)
