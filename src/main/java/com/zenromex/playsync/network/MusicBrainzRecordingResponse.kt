/*
 * Gson model of a MusicBrainz recording search reply, holding its "recordings" array.
 */
package com.zenromex.playsync.network

import com.google.gson.annotations.SerializedName

data class MusicBrainzRecordingResponse(
    @SerializedName("recordings") val recordings: List<MusicBrainzRecording>
)
