/*
 * Holds only a required app id, flattened into the account row.
 */
package com.zenromex.playsync.model.account

data class SetlistFMProfile (
    val appId: String
)
