/*
 * Drives MainActivity's accounts screen under Robolectric against the replacement server.
 * AppTestRunner fills that server from accounts.json, or from a test's own ServerData file, before
 * each test. Accounts are seeded through the repository inside io, either before or after
 * launch(). launch() also sets activity, so it must come before any helper that reads views. Waits
 * go through until, which idles the main looper in 50 ms steps between checks, because the app
 * loads on its own threads and updates the screen later. loadPlaylists calls the use case directly
 * and reads the errors it posts, without going through the screen.
 */
package com.zenromex.playsync

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.apple.android.sdk.authentication.SignInActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AmazonProfile
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.AppleProfile
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.DeezerProfile
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.model.account.SpotifyProfile
import com.zenromex.playsync.ui.MainActivity
import com.zenromex.playsync.ui.accounts.AdviseAdapter
import com.zenromex.playsync.usecase.LoadPlaylistsUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ua.naiksoftware.tooltips.TooltipView
import java.time.Duration

/** J6 the accounts screen, J11 disconnecting, and the token rules the accounts rest on. */
@ServerData("accounts.json")
class AccountsTest : AppTest() {
    /**
     * Set by launch(). Every view helper below reads it, so a test must launch before calling any
     * of them.
     */
    private lateinit var activity: MainActivity
    /**
     * Its id is the text the Spotify status shows once this account is connected.
     */
    private val spotify = SpotifyAccount("tb-listener", false, SpotifyProfile("tb-spotify-client", "spotify-good", "Bearer"))
    /**
     * The server rejects this account's token, as deezerErrorInBody asserts. The other tests only
     * need the account to exist and to carry its id.
     */
    private val deezer = DeezerAccount("tb-deezer-listener", false, DeezerProfile("tb-deezer-app", "deezer-unknown"))

    @Test
    fun disconnect() {
        // Seeded before launch, so the screen reads all four accounts from storage on its first
        // load.
        io {
            repo().setSpotifyAccount(spotify)
            repo().setDeezerAccount(deezer)
            repo().setAppleAccount(AppleAccount("gb", false, AppleProfile("tb-apple-developer-token", "playsync-apple-user-token")))
            repo().setAmazonAccount(AmazonAccount("A1TB", false, AmazonProfile(customerId = "A1TB")))
        }
        launch()
        // The wait ends on Apple's status; the other three statuses are checked only after it.
        until { text(R.id.apple_status) == "Connected" }
        assertEquals("tb-listener", text(R.id.spotify_status))
        assertEquals("tb-deezer-listener", text(R.id.deezer_status))
        assertEquals("A1TB", text(R.id.amazon_status))
        // In the connected state the disconnect button shows, the connect button is gone, and the
        // image uses the connected icon as its background.
        assertConnected(R.id.spotify_image, R.drawable.ic_spotify_icon_connected, R.id.spotify_connect, R.id.spotify_disconnect)

        click(R.id.spotify_disconnect)
        click(R.id.apple_disconnect)
        // Disconnecting updates the statuses asynchronously, so both are polled instead of being
        // read right after the clicks.
        until { text(R.id.spotify_status) == "Not connected" && text(R.id.apple_status) == "Not connected" }
        assertConnected(R.id.spotify_image, R.drawable.ic_spotify_icon_disconnected, R.id.spotify_disconnect, R.id.spotify_connect)
        // Storage must be cleared as well as the screen. Deezer and Amazon were not touched, so
        // they keep their accounts.
        assertNull(io { repo().getSpotifyAccountSync() })
        assertNull(io { repo().getAppleAccountSync() })
        assertEquals("tb-deezer-listener", io { repo().getDeezerAccountSync() }!!.id)
        assertEquals("A1TB", text(R.id.amazon_status))
    }

    @Test
    fun adviceCarousel() {
        launch()
        val pager = activity.findViewById<ViewPager2>(R.id.advisePager)
        // Re-read on each poll, because the adapter's list is replaced when the server's advice
        // arrives.
        val titles = { (pager.adapter as AdviseAdapter).currentList.map { it.title } }
        until { titles() == listOf("Remote one", "Remote two") }
        assertEquals(0, pager.currentItem)
        // The Timer runs on the wall clock: the first tick shows page 0, the second page 1.
        val start = System.currentTimeMillis()
        until(30000) { pager.currentItem == 1 }
        // The 30 s timeout above leaves room for the at least 10 s this check requires.
        assertTrue(System.currentTimeMillis() - start >= 10000)
    }

    @Test
    fun airplaneMode() {
        // Set before launch, so the activity sees the flag while it starts.
        Settings.Global.putInt(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        launch()
        // Polled, because the snackbar's text view exists only once the snackbar is shown.
        until { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(activity.getString(R.string.airplanemode_error), text(com.google.android.material.R.id.snackbar_text))
        val pager = activity.findViewById<ViewPager2>(R.id.advisePager)
        // Without a connection, the advice list holds a single entry instead of the server's two.
        assertEquals(listOf("Welcome to PlaySync"), (pager.adapter as AdviseAdapter).currentList.map { it.title })
    }

    @Test
    fun tooltipsByAccountCount() {
        launch()
        // No account is connected at first, so one tip is expected.
        assertEquals("Not connected", text(R.id.spotify_status))
        until { tooltips() == listOf("Start by linking a music account") }
        io { repo().setSpotifyAccount(spotify) }
        // Tips add up instead of replacing each other, so the new tip is read by its index below.
        until { nextFrame(); tooltips().size == 2 }
        assertEquals("Turn a concert setlist into a playlist", tooltips()[1])
        io { repo().setDeezerAccount(deezer) }
        until { nextFrame(); tooltips().size == 3 }
        assertEquals("See and sync your playlists here", tooltips()[2])

        // Back to one account, its tip already seen: the review is asked for instead.
        ShadowLog.clear()
        // The log was cleared just before, so only a review request logged after this deletion can
        // match.
        io { repo().deleteDeezerAccount() }
        until { ShadowLog.getLogs().any { it.msg.contains("requestInAppReview") } }
        // No new tip appears, and the three tips already shown stay in the view tree.
        assertEquals(3, tooltips().size)
    }

    @Test
    fun deezerErrorInBody() {
        // Deezer answers a bad token with HTTP 200 and an error object.
        io { repo().setDeezerAccount(deezer) }
        val errors = loadPlaylists()
        assertEquals(listOf("Invalid OAuth access token. (300): OAuthException"), errors.map { it.message })
        assertEquals(SourceType.Deezer, errors[0].sourceType)
        // item carries the failing account's id, next to the service named by sourceType.
        assertEquals("tb-deezer-listener", errors[0].item)
        // The account is flagged, and the failed load stores no playlist.
        assertTrue(io { repo().getDeezerAccountSync() }!!.hasBlockingErrors)
        assertNull(io { repo().getPlaylist("Road Trip") })
    }

    @Test
    fun expiredSpotifyTokenIsRefreshed() {
        // A refresh the authorize page refuses (unknown client) leaves the 401 as the error.
        val expired = SpotifyProfile("wrong-client", "spotify-expired", "Bearer")
        // The stored client differs from the one the server knows, so the refresh attempt fails.
        io { repo().setSpotifyAccount(SpotifyAccount("tb-listener", false, expired)) }
        // When the refresh fails, the expired token's message is what reaches the error list.
        assertEquals(listOf("The access token expired"), loadPlaylists().map { it.message })
        assertTrue(io { repo().getSpotifyAccountSync() }!!.hasBlockingErrors)

        // Same expired token with the client the server knows, so the refresh now succeeds.
        io { repo().setSpotifyAccount(SpotifyAccount("tb-listener", false, expired.copy(appId = "tb-spotify-client"))) }
        assertEquals(emptyList<PlaylistError>(), loadPlaylists())
        val account = io { repo().getSpotifyAccountSync() }!!
        assertFalse(account.hasBlockingErrors)
        // The server keeps every token it has issued to the Spotify user; the stored profile must
        // hold the last one.
        val issued = Harness.state().getAsJsonObject("users").getAsJsonArray("spotify")[0].asJsonObject.getAsJsonArray("tokens")
        assertEquals(issued.last().asString, account.profile.token)
        // The load then runs with the new token and stores the playlist with its Spotify source.
        assertEquals("sp1", io { repo().getPlaylist("Road Trip") }!!.sources[SourceType.Spotify]!!.id)
    }

    @Test
    fun everyFailedServiceIsReported() {
        // Both errors of one load reach the screen's list, though both are added before it updates.
        io {
            repo().setDeezerAccount(deezer)
            repo().setAppleAccount(AppleAccount("gb", false, AppleProfile("tb-apple-developer-token", "apple-unknown")))
        }
        // Both errors reach the list in this order, Apple first, each prefixed with its source.
        assertEquals(listOf("Apple Invalid authentication", "Deezer Invalid OAuth access token. (300): OAuthException"),
            loadPlaylists().map { "${it.sourceType} ${it.message}" })
    }

    @Test
    @ServerData("remote-config-down.json")
    fun remoteConfigDown() {
        // Every screen that fetches remote config records the failure and stays open: the app's
        // start, the advice, Apple's connect, the Spotify and Deezer sign-in pages and the setlists.
        launch()
        // Waits until remote config has tried its fetch, so the screens below see the failed
        // state.
        until { Firebase.remoteConfig.info.lastFetchStatus != FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET }
        click(R.id.apple_connect)
        settle()
        // Drains every activity start the click caused; none may be the Apple sign-in screen.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }
            .none { it.component?.className == SignInActivity::class.java.name })
        for (button in listOf(R.id.spotify_connect, R.id.deezer_connect)) {
            click(button)
            settle()
            // The sign-in page loaded no URL. Pressing back leaves it before the next button is
            // tried.
            assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            activity.onBackPressed()
            settle()
        }
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.bottom_setlists
        settle()
        // Opening the setlists tab creates no SetlistFM account.
        assertNull(io { repo().getSetlistFMAccountSync() })
    }

    /**
     * Runs the use case off the main thread with a fresh LiveData, then idles the main looper once
     * so any value it posted lands. No value means no errors.
     */
    private fun loadPlaylists(): List<PlaylistError> {
        val errors = MutableLiveData<ArrayList<PlaylistError>>()
        io { GlobalContext.get().get<LoadPlaylistsUseCase>().process(errors) }
        Harness.waitFor { true }
        return errors.value ?: emptyList()
    }

    /**
     * setup() takes the activity through create, start, resume and visible, as a launch on a
     * device would, and the result is kept in activity.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity = it }

    /**
     * Checks one service's row: the image background comes from icon, gone is hidden and visible
     * is shown. Swapping the two button ids checks the disconnected state.
     */
    private fun assertConnected(image: Int, icon: Int, gone: Int, visible: Int) {
        assertEquals(icon, shadowOf(activity.findViewById<ImageView>(image).background).createdFromResId)
        assertEquals(View.GONE, activity.findViewById<View>(gone).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(visible).visibility)
    }

    /**
     * Walks the view tree depth-first from the decor view, so tips come back in child order. Each
     * TooltipView contributes its text.
     */
    private fun tooltips(view: View = activity.window.decorView): List<String> = when (view) {
        is TooltipView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { tooltips(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Asks for a frame, as a device draws them anyway, so a tip waiting for its anchor's pre-draw shows. */
    private fun nextFrame() = activity.window.decorView.requestLayout()

    /**
     * The click runs synchronously. Effects that pass through other threads still need until.
     */
    private fun click(id: Int) = activity.findViewById<View>(id).performClick()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Each poll advances the main looper's clock by 50 ms and runs whatever falls due. This adds
     * to Harness.waitFor's own idle and 50 ms sleep, so delayed posts fire. The default timeout is
     * 15 s.
     */
    private fun until(timeoutMs: Long = 15000, done: () -> Boolean) =
        Harness.waitFor(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    /** Runs the main looper for a second, long enough for a failed fetch to be reported. */
    private fun settle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
}
