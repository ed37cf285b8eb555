/*
 * Turns a shared playlist string back into a PlaylistShare by Base64url-decoding it, gunzipping it
 * and mapping the UTF-8 JSON with Gson, reversing SharePlaylistUseCase.process. A successful
 * import is logged to analytics under the playlist name, and any exception is sent to Crashlytics
 * and yields null.
 */
package com.zenromex.playsync.usecase

import android.os.Bundle
import android.util.Base64
import com.zenromex.playsync.model.PlaylistShare
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.zip.GZIPInputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Import playlist use case.
 */
class ImportPlaylistUseCase : KoinComponent {

    // Injections.
    private val firebaseAnalytics by inject<FirebaseAnalytics>()
    private val firebaseCrashlytics by inject<FirebaseCrashlytics>()

    /**
     * Process a compressed base64url to a playlist.
     *
     * @param data Base64url compressed playlist data.
     * @return Playlist share instance otherwise null.
     */
    fun process(data: String): PlaylistShare? {
        return try {
            // These flags match the encoder's: URL-safe alphabet, no line breaks, no '=' padding;
            // malformed text throws and is caught below.
            val compressedData = Base64.decode(
                data,
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
            // The GZIPInputStream constructor reads the header at once, so bytes that are not GZIP
            // fail here.
            val jsonReader = BufferedReader(
                InputStreamReader(
                    GZIPInputStream(ByteArrayInputStream(compressedData)),
                    StandardCharsets.UTF_8
                )
            )

            val playlistShare = Gson().fromJson(jsonReader.use { it.readText() }, PlaylistShare::class.java)

            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_NAME, playlistShare.name)
            }
            // Logged only after parsing succeeds, so failed imports produce no event.
            firebaseAnalytics.logEvent(IMPORT_EVENT, bundle)

            playlistShare
        } catch (exception: Exception) {
            // Catches every step above, from bad Base64 to bad JSON.
            firebaseCrashlytics.recordException(exception)
            null
        }
    }

    companion object {

        // Firebase event.
        private const val IMPORT_EVENT = "import"
    }
}
