/*
 * Packs a playlist into a compact text string that ImportPlaylistUseCase.process can read back.
 * Track sources are emptied first, then the playlist is serialized with Gson, GZIP-compressed as
 * UTF-8 and Base64url-encoded. Any exception is sent to Crashlytics and yields null.
 */
package com.zenromex.playsync.usecase

import android.os.Bundle
import android.util.Base64
import com.zenromex.playsync.model.PlaylistShare
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPOutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Share playlist use case.
 */
class SharePlaylistUseCase : KoinComponent {

    // Injections.
    private val firebaseAnalytics by inject<FirebaseAnalytics>()
    private val firebaseCrashlytics by inject<FirebaseCrashlytics>()

    /**
     * Process a playlist to compressed base64url string.
     *
     * @param playlistShare Playlist instance to compress.
     * @return Compressed base64url playlist instance otherwise null.
     */
    fun process(playlistShare: PlaylistShare): String? {
        return try {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, playlistShare.name)
            }
            // The share event is logged before compression, so it is recorded even when a later
            // step fails.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle)

            // Remove sources for all tracks.
            for (track in playlistShare.tracks) {
                // The lists are emptied through the passed instance before toJson, so the JSON
                // carries empty sources and the caller's tracks keep them empty afterwards.
                track.sources.clear()
            }

            val compressedDataStream = ByteArrayOutputStream()
            val json = Gson().toJson(playlistShare)
            // Closing the writer in use finishes the GZIP stream and writes its trailer;
            // toByteArray must come after this block or the output cannot be gunzipped.
            BufferedWriter(
                OutputStreamWriter(
                    GZIPOutputStream(compressedDataStream),
                    StandardCharsets.UTF_8
                )
            ).use {
                it.write(json)
            }
            Base64.encodeToString(
                compressedDataStream.toByteArray(),
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
        } catch (exception: Exception) {
            firebaseCrashlytics.recordException(exception)
            null
        }
    }
}
