/*
 * Holds nullable session values that AmazonAccount embeds as its own columns; every field starts
 * null and can be changed in place.
 */
package com.zenromex.playsync.model.account

data class AmazonProfile(
    var deviceId: String? = null,
    var deviceType: String? = null,
    var musicTerritory: String? = null,
    var customerId: String? = null,
    var server: String? = null,
    var realm: String? = null,
    var csrfToken: String? = null,
    var csrfRnd: String? = null,
    var csrfTs: String? = null,
    var marketplaceId: String? = null,
    var sessionId: String? = null,
    var momentLocale: String? = null,
)
