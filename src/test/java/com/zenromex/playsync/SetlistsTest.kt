/*
 * Tests the setlists tab against server data from setlists.json. It covers search with paging and
 * a not-found case, a search error, the filter dialog, syncing a setlist into a playlist on four
 * services, the rules for playlist names and the normalize helper. openSetlists builds the main
 * screen, switches to the tab and waits for the setlist.fm account before returning the fragment.
 * rows waits until the view model's coroutines have finished and the adapter shows the view
 * model's list, so each check reads a settled screen. Effects on the server are read back from the
 * harness state JSON.
 */
package com.zenromex.playsync

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.SearchView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AmazonProfile
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.AppleProfile
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.DeezerProfile
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.model.account.SpotifyProfile
import com.zenromex.playsync.network.SetlistFM
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.ui.MainActivity
import com.zenromex.playsync.ui.setlists.SetlistsAdapter
import com.zenromex.playsync.ui.setlists.SetlistsFragment
import com.zenromex.playsync.ui.setlists.SetlistsViewModel
import com.zenromex.playsync.util.normalize
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.io.File

@ServerData("setlists.json")
class SetlistsTest : AppTest(), KoinComponent {
    /**
     * Resolved from Koin on first use, which falls inside a test.
     */
    private val repository by lazy { get<PlaylistRepository>() }

    @Test
    fun searchListsSetlistsPageByPage() {
        val setlists = openSetlists()
        setlists.search("Paging Band")
        // 26 setlists: a first page of 20, the last one has no songs and is left out.
        assertEquals((1..20).map { "p%02d".format(it) }, setlists.rows())
        // Scrolling to the last row loads the next page, here p21 to p25.
        setlists.scrollToEnd()
        assertEquals((1..25).map { "p%02d".format(it) }, setlists.rows())
        // After that page the view model expects no further one.
        assertTrue(setlists.viewModel.isLastPage)

        // None found: setlist.fm answers 404, which empties the list and is no error.
        setlists.search("Nobody Known")
        assertEquals(emptyList<String>(), setlists.rows())
        // The member errors is the one called here, not the file-level one.
        assertEquals(emptyList<PlaylistError>(), errors())
    }

    @Test
    fun searchErrorShowsInSnackbarAndLog() {
        val setlists = openSetlists()
        val state = Harness.state()
        // The server's key for the app now differs from the one the app sends, so the search is
        // rejected.
        state.getAsJsonObject("apps").addProperty("setlistfm", "another-key")
        // load writes the changed state to a file and hands it to the harness.
        load(state)
        setlists.search("Paging Band")
        // The failed search leaves the list empty.
        assertEquals(emptyList<String>(), setlists.rows())
        val snackbar = setlists.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals("Could not load setlists from SetlistFM.", snackbar.text.toString())
        // Exactly one error is logged, with the server's message.
        val error = errors().single()
        assertEquals(ActionType.GetSetlists, error.actionType)
        assertEquals("invalid api key", error.message)
    }

    @Test
    fun filterSearchesByArtistCityVenueAndYear() {
        val setlists = openSetlists()
        filter(setlists, artist = "Filter Band", city = "Berlin", venue = "Waldbühne", year = 2019)
        // Only f1 matches all four filters.
        assertEquals(listOf("f1"), setlists.rows())

        // The dialog opens with the filters in use; without the venue, every 2019 show in Berlin.
        filter(setlists, venue = "")
        // With the venue blank, f3 matches as well and comes first.
        assertEquals(listOf("f3", "f1"), setlists.rows())

        // A blank artist sends no search: the list stays.
        filter(setlists, artist = "")
        assertEquals(listOf("f3", "f1"), setlists.rows())
    }

    @Test
    fun syncMakesThePlaylistOnEveryService() {
        io {
            repository.setSpotifyAccount(SpotifyAccount("listener", false, SpotifyProfile("playsync-spotify-client", "spotify-token", "Bearer", 3600)))
            repository.setDeezerAccount(DeezerAccount("listener", false, DeezerProfile("playsync-deezer-app", "deezer-token")))
            repository.setAppleAccount(AppleAccount("us", false, AppleProfile("playsync-apple-developer-token", "playsync-apple-user-token")))
            repository.setAmazonAccount(AmazonAccount("A1CUSTOMER", false, AmazonProfile(customerId = "A1CUSTOMER",
                server = "music.amazon.com", realm = "NA", csrfToken = "t", csrfRnd = "r", csrfTs = "1")))
        }
        val setlists = openSetlists()
        setlists.search("The Beatles")
        assertEquals(listOf("b1"), setlists.rows())
        // Taps the sync button on the only row.
        setlists.requireView().findViewById<RecyclerView>(R.id.search_list).getChildAt(0).findViewById<View>(R.id.sync).performClick()

        // The playlist name is the artist, "at", the venue and then the event date.
        val name = "The Beatles at Apple Corps Rooftop 30-01-1969"
        // The sync is over once the stored playlist's progress is back at zero.
        Harness.waitFor(30000) { io { repository.getPlaylist(name) }?.syncProgress == 0 }
        // "Unreleased Jam" is in no catalogue; "Yesterday" has no album on MusicBrainz; the cover
        // is looked up under its own artist.
        val users = Harness.state().getAsJsonObject("users")
        // Each service's playlist holds the server ids of the three tracks, in setlist order.
        assertEquals(listOf("s1", "s2", "s3"), tracks(users, "spotify", name))
        assertEquals(listOf("1", "2", "3"), tracks(users, "deezer", name))
        assertEquals(listOf("a1", "a2", "a3"), tracks(users, "apple", name))
        val library = users.getAsJsonArray("amazon")[0].asJsonObject.getAsJsonObject("library")
        // Amazon's playlist holds library values, mapped back to their keys.
        val asins = tracks(users, "amazon", name).map { id -> library.keySet().single { library[it].asString == id } }
        assertEquals(listOf("B1", "B2", "B3"), asins)
    }

    @Test
    fun syncShortensLongNames() {
        // The view model is used directly, without the fragment.
        val viewModel = SetlistsViewModel()
        // Observed so that value follows the repository during the waits.
        val playlists = observed(repository.getPlaylists())
        fun nameOf(artist: String, venue: String, date: String): String {
            // Builds a minimal setlist with no sets, so only the name is under test.
            viewModel.syncSetlist(Gson().fromJson("""{"id":"x","eventDate":"$date","artist":{"name":"$artist","sortName":"$artist"},
                "venue":{"name":"$venue"},"sets":{"set":[]}}""", SetlistFM::class.java))
            // The date at the end tells each call's playlist apart.
            Harness.waitFor { playlists.value.orEmpty().any { it.name.endsWith(date) && it.syncProgress == 0 } }
            return playlists.value!!.single { it.name.endsWith(date) }.name
        }
        // Past 50 characters the venue is cut to fit; an artist too long to leave room for any venue
        // is cut and the venue left out.
        assertEquals("Foo Fighters at Estadio Monumental A... 01-01-2001",
            nameOf("Foo Fighters", "Estadio Monumental Antonio Vespucio Liberti", "01-01-2001"))
        // Here and below the artist keeps 32 characters and then "...", 46 characters in all with
        // the date.
        assertEquals("The Incredibly Long Named Orches... 01-01-2002",
            nameOf("The Incredibly Long Named Orchestra of Nowhere", "Hall", "01-01-2002"))
        // The artist is 34 characters, too long for any venue to fit.
        assertEquals("Thirty Four Characters Long Band... 01-01-2003",
            nameOf("Thirty Four Characters Long Band X", "Royal Albert Hall", "01-01-2003"))
    }

    @Test
    fun normalizeKeepsTheWordsASearchNeeds() {
        // Punctuation, typographic marks included, becomes spaces; case is lowered, accents kept.
        assertEquals("don t stop me now", "Don’t Stop Me Now!".normalize())
        assertEquals("beyoncé halo", "BEYONCÉ — Halo".normalize())
        // Edition and version words go as whole words, wherever they stand.
        assertEquals("song at wembley 2011", "Song (Live at Wembley) - Remastered 2011".normalize())
        assertEquals("alive without you someone", "Alive Without You [feat. Someone] (Deluxe Edition)".normalize())
    }

    private fun openSetlists(): SetlistsFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the tab through the bottom navigation puts the setlists fragment in the host.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.bottom_setlists
        // The screen makes the setlist.fm account from remote config; searches need it.
        Harness.waitFor { io { repository.getSetlistFMAccountSync() } != null }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // single throws unless the host has exactly one child fragment.
        return host.childFragmentManager.fragments.single() as SetlistsFragment
    }

    /**
     * Submits the query, as the keyboard's search action would.
     */
    private fun SetlistsFragment.search(query: String) =
        requireView().findViewById<SearchView>(R.id.search_view).setQuery(query, true)

    /** The setlists shown once the view model's loads are done and the list has them. */
    private fun SetlistsFragment.rows(): List<String> {
        // No child jobs in viewModelScope means every launched load has finished.
        Harness.waitFor { viewModel.viewModelScope.coroutineContext[Job]!!.children.none() }
        val adapter = requireView().findViewById<RecyclerView>(R.id.search_list).adapter as SetlistsAdapter
        // The adapter's list can lag behind the view model's, hence the second wait; a null value
        // counts as empty.
        Harness.waitFor { adapter.currentList == (viewModel.setlists.value ?: emptyList<SetlistFM>()) }
        return adapter.currentList.map { it.id }
    }

    private fun SetlistsFragment.scrollToEnd() {
        val list = requireView().findViewById<RecyclerView>(R.id.search_list)
        // Scrolls to the last item, which the paging test shows loads the following page.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
    }

    /** Fills the filter dialog's fields given (the year through its picker) and searches. */
    private fun filter(setlists: SetlistsFragment, artist: String? = null, city: String? = null, venue: String? = null, year: Int? = null) {
        setlists.requireView().findViewById<View>(R.id.filter_button).performClick()
        // The filter dialog is an androidx AlertDialog, while the year picker below is a platform
        // one.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // A null argument leaves a field as it is, and an empty string clears it.
        artist?.let { dialog.findViewById<EditText>(R.id.artist_filter)!!.setText(it) }
        city?.let { dialog.findViewById<EditText>(R.id.city_filter)!!.setText(it) }
        venue?.let { dialog.findViewById<EditText>(R.id.venue_filter)!!.setText(it) }
        year?.let {
            dialog.findViewById<Button>(R.id.year_filter)!!.performClick()
            val picker = ShadowDialog.getLatestDialog() as AlertDialog
            // The picker's NumberPicker is found by walking the dialog's views; exactly one must
            // exist.
            views(picker.window!!.decorView).filterIsInstance<NumberPicker>().single().value = it
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the dialog's closing is awaited here; rows waits for the search it starts.
        Harness.waitFor { !dialog.isShowing }
    }

    /**
     * The view and all its descendants, depth first, built lazily.
     */
    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { views(group.getChildAt(it)) } } ?: emptySequence())

    /** Room's LiveData, kept filled by an observer for the rest of the test. */
    private fun <T> observed(live: LiveData<T>) = live.apply { observeForever {} }

    /**
     * Waits until the repository has delivered the error list, an empty one included.
     */
    private fun errors(): List<PlaylistError> = observed(repository.getErrors()).let { errors ->
        Harness.waitFor { errors.value != null }
        errors.value!!
    }

    /**
     * The raw track ids of the only playlist of that name held by the service's first user.
     */
    private fun tracks(users: JsonObject, service: String, name: String) = users.getAsJsonArray(service)[0].asJsonObject
        .getAsJsonArray("playlists").single { it.asJsonObject["name"].asString == name }
        .asJsonObject.getAsJsonArray("tracks").map { it.asString }

    /**
     * The temp file is removed when the JVM exits.
     */
    private fun load(state: JsonObject) =
        Harness.load(File.createTempFile("setlists", ".json").apply { deleteOnExit(); writeText(state.toString()) }.path)

    /** Room refuses the main thread. */}
