/*
 * Checks whether a track's sources include a given service; empty sources give false.
 */
package com.zenromex.playsync.model

fun Track.hasSpotify() = this.sources.any { it == SourceType.Spotify }
fun Track.hasAmazon() = this.sources.any { it == SourceType.Amazon }
fun Track.hasApple() = this.sources.any { it == SourceType.Apple }
fun Track.hasDeezer() = this.sources.any { it == SourceType.Deezer }
