package com.zenromex.playsync.model

import java.util.Date

/**
 * time is stamped at construction; id stays 0 until reassigned.
 */
data class PlaylistError(
    val sourceType: SourceType,
    val actionType: ActionType,
    val message: String,
    val item: String,
    val read: Boolean = false,
    var id: Int = 0,
    val time: Date = Date()
)
