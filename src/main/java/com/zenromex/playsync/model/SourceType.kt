/*
 * Lists the services a track or playlist can come from.
 */
package com.zenromex.playsync.model

enum class SourceType {
    Spotify,
    Amazon,
    Apple,
    Deezer,
    SetlistFM,
    Google,
    Shared
}
