/*
 * Holds one advice card's text, with optional background, button and action.
 */
package com.zenromex.playsync.model

data class Advise(
    val title: String,
    val description: String,
    val backgroundUrl: String?,
    val buttonText: String?,
    val action: String?,
    val id: Int = 0
)
