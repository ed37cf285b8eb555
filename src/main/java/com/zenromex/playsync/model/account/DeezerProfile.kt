/*
 * Required app id plus a nullable user token that starts as null.
 */
package com.zenromex.playsync.model.account

data class DeezerProfile (
    val appId: String,
    var userToken: String? = null
)
