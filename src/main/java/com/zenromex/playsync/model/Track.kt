/*
 * Data class equality compares all four fields, including the sources list.
 */
package com.zenromex.playsync.model

data class Track(val name: String, val album: String, val artist: String, val sources: ArrayList<SourceType>)
