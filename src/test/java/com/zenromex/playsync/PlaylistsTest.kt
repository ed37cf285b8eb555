/*
 * Drives the playlists tab of the main screen against server data from playlists.json. It covers
 * listing and merging playlists across four services, opening one in its service, syncing, sharing
 * and importing a shared one. Each test stores accounts through connect and the account builders
 * below, opens the screen, and reads it through rows, which maps row names to views, and icons,
 * which names the services a row shows. Server-side results are read back with titles from the
 * harness state. latest and errors keep LiveData observed so its value can be read at any time.
 */
package com.zenromex.playsync

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistShare
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AmazonProfile
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.AppleProfile
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.DeezerProfile
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.model.account.SpotifyProfile
import com.zenromex.playsync.ui.MainActivity
import com.zenromex.playsync.ui.playlists.PlaylistsFragment
import com.zenromex.playsync.usecase.ImportPlaylistUseCase
import com.zenromex.playsync.usecase.SharePlaylistUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J15–J19: the playlists tab against playlists.json, whose accounts the tests store as connected. */
@ServerData("playlists.json")
class PlaylistsTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Service keys as the server state and the icon names use them; this order fixes the key order
     * of maps and loops below.
     */
    private val services = listOf("spotify", "deezer", "apple", "amazon")

    @Test
    fun listPlaylists() {
        // Deezer's token is one the server doesn't know: its error is shown, the others list.
        io { connect(spotify(), apple(), amazon(), deezer("dz-bad")) }
        val activity = openPlaylists()
        // The Deezer failure reaches the user as this snackbar text, trailing newline included.
        Harness.waitFor { snackbar(activity) == "Could not load the playlists of Deezer.\n" }
        // Deezer's playlists are missing, yet the three other services still fill all four rows.
        assertEquals(setOf("Road Trip", "Chill", "Mixed", "Workout"), rows(activity).keys)
        assertEquals("spotify", icons(activity, "Road Trip"))
        // Icons come in the fixed order icons uses, so "spotify apple" means Chill is on both
        // services.
        assertEquals("spotify apple", icons(activity, "Chill"))
        assertEquals("amazon", icons(activity, "Workout"))
        val log = errors()
        // The log fills asynchronously, so the test waits for the first entry before comparing.
        Harness.waitFor { log().isNotEmpty() }
        // One entry: source, action, the account name as item, and the server's message.
        assertEquals(listOf("Deezer GetPlaylists playsync-listener Invalid OAuth access token. (300): OAuthException"),
            log().map { "${it.sourceType} ${it.actionType} ${it.item} ${it.message}" })

        // With the token mended, pulling the list down merges Deezer's playlists into the rows.
        io { repo().setDeezerAccount(deezer()) }
        // The playlists fragment is the first child of the navigation host, which is the primary
        // navigation fragment.
        val fragment = activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.fragments[0] as PlaylistsFragment
        // The pull starts only once the first load has ended.
        Harness.waitFor { fragment.viewModel.playlistLoading.value == false }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        pull(swipe)
        // The refresh must both add Deezer to Road Trip and stop the spinner.
        Harness.waitFor { icons(activity, "Road Trip") == "spotify deezer" && !swipe.isRefreshing }
        assertEquals("spotify deezer", icons(activity, "Mixed"))
        // Merging adds icons to existing rows and no new rows.
        assertEquals(4, rows(activity).size)
    }

    @Test
    fun openPlaylistInService() {
        io { connect(spotify(), amazon()) }
        val activity = openPlaylists()
        Harness.waitFor { rows(activity).size == 4 }
        rows(activity).getValue("Road Trip").findViewById<View>(R.id.spotify_image).performClick()
        // Tapping the Spotify icon starts a view intent for Spotify's playlist URI, with the app
        // as referrer.
        val spotify = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, spotify.action)
        assertEquals("spotify:playlist:spRoad", spotify.dataString)
        assertEquals(Uri.parse("android-app://com.zenromex.playsync"), spotify.getParcelableExtra(Intent.EXTRA_REFERRER))
        rows(activity).getValue("Workout").findViewById<View>(R.id.amazon_image).performClick()
        // Amazon's icon opens the playlist's web page instead.
        assertEquals("https://music.amazon.com/user-playlists/amzWorkout", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun syncPlaylist() {
        io { connect(spotify(), deezer(), apple(), amazon()) }
        val activity = openPlaylists()
        // The sync starts only once Deezer's copy of Road Trip has been listed.
        Harness.waitFor { "deezer" in icons(activity, "Road Trip").orEmpty() }
        val progress = mutableListOf<Int>()
        // Records every sync progress value of Road Trip as the repository emits it.
        repo().getPlaylists().observeForever { all -> all.find { it.name == "Road Trip" }?.let { progress += it.syncProgress } }
        menu(activity, "Road Trip", "Sync")
        // Done once some progress above zero has been seen and the last value is back at zero.
        Harness.waitFor(30000) { progress.any { it > 0 } && progress.last() == 0 }

        // Created on Apple and Amazon; each service holds the union once, after the tracks it had.
        val (come, something, yesterday) = listOf("Come Together", "Something", "Yesterday")
        // Deezer had Come Together and Yesterday, so Something is appended after them; Spotify's
        // order is the one the new copies follow.
        assertEquals(mapOf("spotify" to listOf(come, something, yesterday), "deezer" to listOf(come, yesterday, something),
            "apple" to listOf(come, something, yesterday), "amazon" to listOf(come, something, yesterday)),
            services.associateWith { titles(it, "Road Trip") })
        // After the sync the row shows all four icons, in the order icons lists them.
        Harness.waitFor { icons(activity, "Road Trip") == "spotify amazon apple deezer" }
        assertEquals(View.GONE, rows(activity).getValue("Road Trip").findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun sharePlaylist() {
        io { connect(spotify(), deezer()) }
        val activity = openPlaylists()
        Harness.waitFor { icons(activity, "Road Trip") == "spotify deezer" }
        menu(activity, "Road Trip", "Share")
        // The chooser is started asynchronously after the menu click.
        Harness.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent whose text is the link.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("A playlist for you", send.getStringExtra(Intent.EXTRA_SUBJECT))
        val link = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(link, link.startsWith("https://links.example/"))
        // The link carries the deep link in its "link" query parameter, and the deep link carries
        // the encoded playlist in "data".
        val deepLink = Uri.parse(Uri.parse(link).getQueryParameter("link"))
        assertEquals("http://share.example/sync", deepLink.buildUpon().clearQuery().toString())
        // The tracks of both services, merged, without their sources.
        val shared = ImportPlaylistUseCase().process(deepLink.getQueryParameter("data")!!)!!
        assertEquals("Road Trip", shared.name)
        // Track names come lower case and in merged order.
        assertEquals(listOf("come together", "something", "yesterday"), shared.tracks.map { it.name })
        assertTrue(shared.tracks.all { it.sources.isEmpty() })
    }

    @Test
    fun importSharedPlaylist() {
        io { connect(spotify(), deezer(), apple(), amazon()) }
        // Encodes a two-track playlist as sharing does, one track with no source and one on
        // Spotify.
        val data = SharePlaylistUseCase().process(PlaylistShare("sender", "Party", listOf(
            Track("let it be", "let it be", "the beatles", arrayListOf()),
            Track("something", "abbey road", "the beatles", arrayListOf(SourceType.Spotify)))))
        // The encoded data is opened as the deep link a shared message would carry.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/sync?data=$data"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        // The received-playlist dialog is checked once the list has loaded.
        Harness.waitFor { icons(activity, "Road Trip") == "spotify deezer" }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Playlist received", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // Accepting the dialog imports the playlist, which is then synced to every connected
        // service.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Observed from here on, so party can poll its latest value.
        val playlists = repo().getPlaylists().latest()
        val party = { playlists()?.find { it.name == "Party" } }
        Harness.waitFor(30000) { party()?.syncProgress == 0 }
        // Every service ends with both songs under the server's titles, so "let it be" is checked
        // as "Let It Be".
        for (service in services) assertEquals(service, listOf("Let It Be", "Something"), titles(service, "Party"))
        // Party ends with a source on each of the four services.
        assertEquals(setOf(SourceType.Spotify, SourceType.Amazon, SourceType.Apple, SourceType.Deezer), party()!!.sources.keys)
    }

    private fun openPlaylists(): FragmentActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.bottom_playlists).performClick()
        // The list view exists only once the tab is shown.
        Harness.waitFor { activity.findViewById<View>(R.id.playlists_list) != null }
        // The first start opens the onboarding: not what these tests look at.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return activity
    }

    /** Taps a row's "more" button and the item of its popup menu titled [title]. */
    private fun menu(activity: FragmentActivity, row: String, title: String) {
        rows(activity).getValue(row).findViewById<View>(R.id.more).performClick()
        Harness.waitFor { true }
        // The popup menu is the latest popup window Robolectric knows, and its content is a
        // ListView of the menu items.
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // Finds the item whose text equals the title; first throws if none matches.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        // Clicks with no view and id zero; the list's click listener gets the position.
        list.performItemClick(null, position, 0)
    }

    /** The pull-down gesture, far past the distance that triggers a refresh. */
    private fun pull(swipe: SwipeRefreshLayout) {
        // Every event shares this down time, as the events of one gesture do.
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            swipe.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, swipe.width / 2f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Thirty moves 50 pixels apart, from 50 to 1500.
        for (y in 50..1500 step 50) touch(MotionEvent.ACTION_MOVE, y.toFloat())
        touch(MotionEvent.ACTION_UP, 1500f)
        // The gesture alone must have started the refresh.
        assertTrue(swipe.isRefreshing)
        // The listener is called from the spinner's View.onAnimationEnd, which only a real draw
        // pass calls: Robolectric runs the animation without one, so its end is called here.
        val spinner = (0 until swipe.childCount).map { swipe.getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        // onAnimationEnd is protected on View, hence the reflective call with access opened.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    /** The rows shown, by playlist name. */
    private fun rows(activity: FragmentActivity): Map<String, View> {
        // Before the list is inflated there are no rows, so callers can poll rows from the start.
        val list = activity.findViewById<RecyclerView>(R.id.playlists_list) ?: return emptyMap()
        // Only rows the RecyclerView holds as children count, and two rows with the same name keep
        // the last.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.row_name).text.toString() }
    }

    /** The service icons a row shows, in row order. */
    private fun icons(activity: FragmentActivity, row: String): String? {
        // Null when the row is not shown, which a waitFor comparison with a string treats as not
        // yet met.
        val view = rows(activity)[row] ?: return null
        // mapOf keeps insertion order, so the names always come as spotify, amazon, apple, deezer,
        // whatever the row's layout.
        return mapOf(R.id.spotify_image to "spotify", R.id.amazon_image to "amazon", R.id.apple_image to "apple", R.id.deezer_image to "deezer")
            .filterKeys { view.findViewById<View>(it).visibility == View.VISIBLE }.values.joinToString(" ")
    }

    /**
     * Null while no snackbar is shown.
     */
    private fun snackbar(activity: FragmentActivity): String? =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}

/**
 * Stores each account through the repository setter for its type; an argument of any other type is
 * skipped.
 */
internal fun connect(vararg accounts: Any) = accounts.forEach {
    when (it) {
        is SpotifyAccount -> repo().setSpotifyAccount(it)
        is DeezerAccount -> repo().setDeezerAccount(it)
        is AppleAccount -> repo().setAppleAccount(it)
        is AmazonAccount -> repo().setAmazonAccount(it)
    }
}

// Accounts as the connect screens store them, with tokens playlists.json knows.
internal fun spotify() = SpotifyAccount("playsync-listener", profile = SpotifyProfile("playsync-spotify-client", "sp-token", "Bearer"))
/**
 * The default token is the one the server accepts; listPlaylists passes another to make Deezer
 * fail.
 */
internal fun deezer(token: String = "dz-token") = DeezerAccount("playsync-listener", profile = DeezerProfile("playsync-deezer-app", token))
internal fun apple(developerToken: String = "playsync-apple-developer-token") =
    AppleAccount("us", profile = AppleProfile(developerToken, "playsync-apple-user-token"))
internal fun amazon() = AmazonAccount("A1PLAYSYNCCUSTOMER", profile = AmazonProfile(
    customerId = "A1PLAYSYNCCUSTOMER", server = "music.amazon.com", realm = "NA", csrfToken = "playsync-csrf-token",
    csrfRnd = "1234567890", csrfTs = "1700000000", momentLocale = "en-US"))

/** The latest value of an observed LiveData, read on demand. */
internal fun <T> LiveData<T>.latest(): () -> T? {
    // The empty observer keeps the LiveData active so value keeps following its source; it is
    // never removed.
    observeForever {}
    return { value }
}

/**
 * Reads the error log, with a value not yet loaded read as an empty list.
 */
internal fun errors(): () -> List<PlaylistError> = repo().getErrors().latest().let { { it().orEmpty() } }

/** Song titles of the server's playlist [name] of [service], in order (Amazon's by its library). */
internal fun titles(service: String, name: String): List<String> {
    // The state as JSON: users by service, each with playlists, and a songs table giving each
    // service's id and the title.
    val state = Harness.state()
    // Only the service's first user is looked at.
    val user = state["users"].asJsonObject[service].asJsonArray[0].asJsonObject
    val lists = user["playlists"].asJsonArray.map { it.asJsonObject }.filter { it["name"].asString == name }
    // Exactly one playlist of that name must exist, so a duplicate made by a sync fails here.
    assertEquals("$service playlists named $name", 1, lists.size)
    val songs = state["songs"].asJsonArray.map { it.asJsonObject }
    return lists[0]["tracks"].asJsonArray.map { track ->
        val id = if (service != "amazon") track.asString
            else user["library"].asJsonObject.entrySet().first { it.value == track }.key
        // first throws if no song carries the id.
        songs.first { it[service]?.asString == id }["title"].asString
    }
}
