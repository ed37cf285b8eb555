/*
 * Lists the sync operations that a logged error can be tagged with.
 */
package com.zenromex.playsync.model

enum class ActionType {
    GetAccount,
    GetPlaylists,
    GetTracks,
    AddPlaylist,
    SearchTrack,
    AddTrack,
    GetSetlists,
    Subscribe,
    SharePlaylist,
    ImportPlaylist
}
