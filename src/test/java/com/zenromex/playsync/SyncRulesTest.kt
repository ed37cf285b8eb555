/*
 * Checks the playlist use cases and the DAO against the stub server's playlists data. It covers
 * merging tracks from several services by name, the share-link round trip and bad links, the DAO's
 * merge on insert, and a job where one service fails while others are filled. Services are
 * connected through the AppTest helpers inside io. Errors recorded by a job are read through
 * errors(), which is polled until all have arrived.
 */
package com.zenromex.playsync

import android.util.Base64
import com.zenromex.playsync.db.PlaylistDao
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.model.PlaylistShare
import com.zenromex.playsync.model.PlaylistSource
import com.zenromex.playsync.model.SourceType.Apple
import com.zenromex.playsync.model.SourceType.Deezer
import com.zenromex.playsync.model.SourceType.Spotify
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.usecase.CreateTracksUseCase
import com.zenromex.playsync.usecase.GetMergedTracksUseCase
import com.zenromex.playsync.usecase.ImportPlaylistUseCase
import com.zenromex.playsync.usecase.SharePlaylistUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/** The rules the playlist jobs rest on, against playlists.json. */
@ServerData("playlists.json")
class SyncRulesTest : AppTest() {
    /**
     * A source carrying only its id, with an empty name and the other fields null.
     */
    private fun source(id: String) = PlaylistSource(id, "", null, null, null)

    @Test
    fun mergesTracksByNameAcrossServices() {
        io { connect(spotify(), deezer()) }
        // Spotify holds "Come Together - Remastered 2009" and "Here Comes the Sun"; Deezer "Come
        // Together", "Here Comes the Night" and "Yesterday". The shared track comes first.
        val mixed = Playlist("Mixed", mutableMapOf(Spotify to source("spMixed"), Deezer to source("502")))
        val shared = Track("Yesterday", "help", "the beatles", arrayListOf())
        // The playlist's Spotify and Deezer tracks are merged with the given list into one list,
        // each track naming the services that hold it.
        val merged = io { GetMergedTracksUseCase().process(listOf(shared), mixed) }
        assertEquals(mapOf(
            "Yesterday" to listOf(Deezer),                     // same name but for case
            "come together 2009" to listOf(Spotify, Deezer),  // cosine distance 0.18: one track, first name kept
            "here comes the sun" to listOf(Spotify),          // distance 0.25: two tracks
            "here comes the night" to listOf(Deezer)
        ), merged.associate { it.name to it.sources.toList() })
        // process adds to the given track's own sources, so the list passed in is changed as well
        // as the result.
        assertEquals(listOf(Deezer), shared.sources)
    }

    @Test
    fun shareThenImportGivesThePlaylistBack() {
        val tracks = listOf(Track("come together", "abbey road", "the beatles", arrayListOf(Spotify, Deezer)),
            Track("café ☕", "", "", arrayListOf()))
        val data = SharePlaylistUseCase().process(PlaylistShare("fid", "Road Trip ñ", tracks))!!
        // Only URL-safe base64 characters and no padding, so the data can sit in a link as is.
        assertEquals(true, data.matches(Regex("[A-Za-z0-9_-]+")))
        // Sources are not carried through a share: tracks come back with empty source lists, with
        // names and non-ASCII text unchanged.
        val expected = PlaylistShare("fid", "Road Trip ñ", listOf(Track("come together", "abbey road", "the beatles", arrayListOf()),
            Track("café ☕", "", "", arrayListOf())))
        assertEquals(expected, ImportPlaylistUseCase().process(data))

        // Bad links give no playlist: not base64, cut short, empty, JSON of another shape.
        val array = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write("[]".toByteArray()) } }
        // Gzip of "[]" is a valid stream of valid JSON, but an array, not a playlist. Dropping 8
        // base64 characters removes 6 bytes from the end of the decoded data.
        for (bad in listOf("not base64!", data.dropLast(8), "",
                Base64.encodeToString(array.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))) {
            // The bad input is the failure message, so a failure names the case that gave a
            // playlist.
            assertNull(bad, ImportPlaylistUseCase().process(bad))
        }
    }

    @Test
    fun insertOrUpdateKeepsStoredFieldsButSources() {
        val dao = GlobalContext.get().get<PlaylistDao>()
        val stored = io {
            dao.insertOrUpdate(Playlist("Road Trip", mutableMapOf(Spotify to source("old")), 20))
            // Same name again, with progress 0, a new Spotify source and a Deezer one.
            dao.insertOrUpdate(Playlist("Road Trip", mutableMapOf(Spotify to source("new"), Deezer to source("d")), 0))
            dao.insertOrUpdate(Playlist("Chill", mutableMapOf(Apple to source("a")), 10))
            listOf(dao.getPlaylist("Road Trip"), dao.getPlaylist("Chill"))
        }
        // Same name: incoming sources replace those of their service, the rest and the progress stay.
        assertEquals(Playlist("Road Trip", mutableMapOf(Spotify to source("new"), Deezer to source("d")), 20), stored[0])
        assertEquals(Playlist("Chill", mutableMapOf(Apple to source("a")), 10), stored[1])
    }

    @Test
    fun failingServiceLeavesItsErrorsWhileOthersAreFilled() {
        // Spotify's playlist is gone and Apple's developer token is wrong; Deezer works.
        io { connect(spotify(), deezer(), apple("wrong-token")) }
        val roadTrip = Playlist("Road Trip", mutableMapOf(Spotify to source("gone"), Deezer to source("501"), Apple to source("p.chill")))
        val tracks = listOf(Track("let it be", "let it be", "the beatles", arrayListOf()),
            Track("yesterday", "help", "the beatles", arrayListOf(Deezer)))
        io { CreateTracksUseCase().process(roadTrip, tracks) }

        // "yesterday" already lists Deezer, so only "let it be" is added to Deezer's playlist,
        // after its existing tracks.
        assertEquals(listOf("Come Together", "Yesterday", "Let It Be"), titles("deezer", "Road Trip"))
        val log = errors()
        // Errors can be recorded after process returns, so the log is polled until all three are
        // in.
        Harness.waitFor { log().size == 3 }
        // One error for Spotify's missing playlist and one Apple search error per track; compared
        // as a set because the order is not fixed.
        assertEquals(setOf("Spotify AddTrack Road Trip Not found.",
            "Apple SearchTrack let it be Authentication required", "Apple SearchTrack yesterday Authentication required"),
            log().map { "${it.sourceType} ${it.actionType} ${it.item} ${it.message}" }.toSet())
    }
}
