/*
 * Checks MainActivity's start and its app-wide features under Robolectric: Koin wiring, remote
 * config values, bottom navigation, first-launch onboarding, the unread-error badge, the settings
 * dialog, deep links, ads and push messages. Each test launches fresh activities with launch,
 * optionally with an intent built by link. Activity starts are read with startedBy, which consumes
 * them one at a time. Storage is reached through the injected repository inside io. Waits go
 * through Harness.waitFor, which idles the main looper until a condition holds.
 */
package com.zenromex.playsync

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.webkit.CookieManager
import android.widget.Button
import android.widget.SearchView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.PlaylistShare
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.model.Track
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.DeezerProfile
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.model.account.SetlistFMProfile
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.model.account.SpotifyProfile
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.service.PlaySyncMessagingService
import com.zenromex.playsync.ui.MainActivity
import com.zenromex.playsync.ui.onboarding.OnboardingActivity
import com.zenromex.playsync.usecase.SharePlaylistUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File

/**
 * As a KoinComponent, the test can resolve the app's own instances with get and inject.
 */
class AppStartTest : AppTest(), KoinComponent {
    /**
     * Resolved on first use, from the Koin of the current test's app.
     */
    private val repository: PlaylistRepository by inject()

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Uses the launcher intent the package manager reports for the app, as the home screen
        // would.
        val activity = launch(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)

        // Koin serves the app's modules; remote config answers with the ids of the defaults.
        assertNotNull(get<SharePlaylistUseCase>())
        // Polled, because the fetch finishes on its own thread. The other keys are read only after
        // it has finished.
        Harness.waitFor { Firebase.remoteConfig.getString("setlistfm_app_id") == "playsync-setlistfm-key" }
        assertEquals("playsync-spotify-client", Firebase.remoteConfig.getString("spotify_app_id"))
        assertEquals("playsync-deezer-app", Firebase.remoteConfig.getString("deezer_app_id"))
        assertEquals("playsync-apple-developer-token", Firebase.remoteConfig.getString("apple_music_app_id"))

        val nav = nav(activity)
        // There are four tabs in this order, and the accounts tab is selected on start.
        assertEquals(listOf("Accounts", "Setlists", "Playlists", "Log"), (0 until 4).map { nav.menu.getItem(it).title })
        assertEquals(R.id.bottom_accounts, nav.selectedItemId)
        assertNotNull(toolbar(activity).menu.findItem(R.id.top_settings))
    }

    @Test
    fun onboardingOpensOnFirstLaunchOnly() {
        // Onboarding starts on the first launch only. The second launch, in the same test, starts
        // nothing, so the first-launch mark outlives the first activity.
        assertEquals(OnboardingActivity::class.java.name, startedBy(launch()))
        assertNull(startedBy(launch()))

        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        onboarding.findViewById<Button>(R.id.onboarding_done).performClick()
        // The done button closes the onboarding activity.
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun unreadErrorsBadge() {
        // getOrCreateBadge returns the badge the activity updates, so its state can be polled.
        val badge = nav(launch()).getOrCreateBadge(R.id.bottom_log)
        // No errors: no badge.
        Harness.waitFor { !badge.isVisible }

        io {
            // The badge counts unread errors: two are stored, so it shows 2.
            repository.setError(PlaylistError(SourceType.Spotify, ActionType.GetPlaylists, "Unauthorized", "Road Trip"))
            repository.setError(PlaylistError(SourceType.Deezer, ActionType.AddTrack, "Not found", "Yesterday"))
        }
        Harness.waitFor { badge.isVisible && badge.number == 2 }

        // Marking all errors as read hides the badge again.
        io { repository.markAllAsRead() }
        Harness.waitFor { !badge.isVisible }
    }

    @Test
    fun settingsDialog() {
        io {
            // Accounts and a Deezer cookie are set, so the delete buttons have something to
            // remove.
            repository.setSpotifyAccount(SpotifyAccount("playsync-listener", profile = SpotifyProfile("playsync-spotify-client")))
            repository.setDeezerAccount(DeezerAccount("playsync-listener", profile = DeezerProfile("playsync-deezer-app")))
        }
        CookieManager.getInstance().setCookie("https://connect.deezer.com", "sid=deezer-session")
        val activity = launch()
        // Consumes the onboarding start from this first launch, so later startedBy calls see only
        // what the dialog starts.
        startedBy(activity)

        // The offline-token switch starts on and is stored in the activity's preferences.
        var dialog = settings(activity)
        val offline = dialog.findViewById<Switch>(R.id.offline_token)
        assertTrue(offline.isChecked)
        offline.performClick()
        // The click writes the preference at once, under offline_token.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("offline_token", true))
        dialog.dismiss()
        // On reopening, the switch is read back from the stored preference.
        dialog = settings(activity)
        assertFalse(dialog.findViewById<Switch>(R.id.offline_token).isChecked)

        dialog.findViewById<Button>(R.id.delete_data).performClick()
        // Deletion is asynchronous; the wait ends only when both accounts are gone.
        Harness.waitFor {
            io { repository.getSpotifyAccountSync() == null && repository.getDeezerAccountSync() == null }
        }

        // A value the server got after the start's fetch is active at once after the reset.
        val changed = Harness.state().apply { getAsJsonObject("remoteConfig").addProperty("reset_check", "new") }
        Harness.load(File.createTempFile("changed", ".json").apply { deleteOnExit(); writeText(changed.toString()) }.path)
        // Deleting cookies also resets remote config and fetches again, which picks up the new
        // key.
        dialog.findViewById<Button>(R.id.delete_cookies).performClick()
        Harness.waitFor { Firebase.remoteConfig.getString("reset_check") == "new" }
        Harness.waitFor { CookieManager.getInstance().getCookie("https://connect.deezer.com") == null }

        val terms = dialog.findViewById<TextView>(R.id.terms_and_conditions)
        // LinkMovementMethod makes the URL spans in the terms text tappable.
        assertTrue(terms.movementMethod is LinkMovementMethod)
        assertEquals(
            listOf("https://example.com/terms", "https://example.com/privacy"),
            (terms.text as Spanned).getSpans(0, terms.text.length, URLSpan::class.java).map { it.url }
        )

        dialog.findViewById<Button>(R.id.license_information).performClick()
        // Each button starts its activity, and startedBy pops those starts in order.
        assertEquals(OssLicensesMenuActivity::class.java.name, startedBy(activity))
        dialog.findViewById<Button>(R.id.onboarding).performClick()
        assertEquals(OnboardingActivity::class.java.name, startedBy(activity))
    }

    @Test
    fun deepLinks() {
        io {
            // Stored so the setlists search has an account to run with.
            repository.setSetlistFMAccount(SetlistFMAccount("unknown", profile = SetlistFMProfile("playsync-setlistfm-key")))
        }
        // The percent-encoded group parameter fills the search field and is searched at once; the
        // server's data gives two results.
        val setlists = launch(link("setlists?group=The%20Beatles"))
        assertEquals(R.id.bottom_setlists, nav(setlists).selectedItemId)
        assertEquals("The Beatles", setlists.findViewById<SearchView>(R.id.search_view).query.toString())
        val list = setlists.findViewById<RecyclerView>(R.id.search_list)
        Harness.waitFor { list.adapter!!.itemCount == 2 }

        assertEquals(R.id.bottom_playlists, nav(launch(link("playlists"))).selectedItemId)
        // A link the app does not know, and a sync link without data, are left on their tab.
        assertEquals(R.id.bottom_accounts, nav(launch(link("unknown"))).selectedItemId)
        assertEquals(R.id.bottom_playlists, nav(launch(link("sync"))).selectedItemId)
        // None of these links opened a dialog.
        assertNull(ShadowDialog.getLatestDialog())

        val track = Track("Come Together", "Abbey Road", "The Beatles", arrayListOf(SourceType.Spotify))
        // The data parameter comes from the app's own share encoding, so the link carries a real
        // playlist.
        val data = get<SharePlaylistUseCase>().process(PlaylistShare("37i9dQZF1DX0XUsuxWHRQd", "Road Trip", listOf(track)))
        assertEquals(R.id.bottom_playlists, nav(launch(link("sync?data=$data"))).selectedItemId)
        // A sync link with data opens the received-playlist dialog on the playlists tab.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Playlist received", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
    }

    @Test
    fun interstitialAfterSync() {
        val activity = launch()
        // Consumes the onboarding start, so the check below sees only what the ad call might
        // start.
        startedBy(activity)
        // The stand-in network has no ad: showing one does nothing.
        activity.showIntersticialAd()
        // One idle of the main looper lets anything the call posted run.
        Harness.waitFor { true }
        assertNull(startedBy(activity))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pushMessages() {
        // create() runs the service's onCreate. Messages are then delivered by calling its
        // handlers directly.
        val service = Robolectric.buildService(PlaySyncMessagingService::class.java).create().get()
        val message = Bundle().apply {
            putString("from", "/topics/playlists")
            putString("playlist", "Road Trip")
            // The gcm.n keys give this message a notification, whose body is logged. The second
            // message has only a sender, so it logs an empty payload.
            putString("gcm.n.e", "1")
            putString("gcm.n.body", "Road Trip was shared with you")
        }
        service.onMessageReceived(RemoteMessage(message))
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "123456789012") }))
        service.onNewToken("secret-registration-token")

        // The from key and the gcm.n keys stay out of the data payload, which holds only playlist.
        assertEquals(
            listOf(
                "From: /topics/playlists", "Message data payload: {playlist=Road Trip}",
                "Message Notification Body: Road Trip was shared with you",
                "From: 123456789012", "Message data payload: {}"
            ),
            ShadowLog.getLogsForTag("onMessageReceived").map { it.msg }
        )
        // The token itself is kept out of the log.
        assertEquals(listOf("Refreshed token received"), ShadowLog.getLogsForTag("onNewToken").map { it.msg })
    }

    /**
     * Builds a view intent on the app's share host; path and query are appended as given.
     */
    private fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/$path"))

    /**
     * A null intent gives the activity the default one.
     */
    private fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    private fun nav(activity: MainActivity) = activity.findViewById<BottomNavigationView>(R.id.nav_view)

    private fun toolbar(activity: MainActivity): Toolbar {
        // Idles the main looper once, so work the activity has posted runs before its action bar
        // menu is read.
        Harness.waitFor { true }
        return activity.findViewById(androidx.appcompat.R.id.action_bar)
    }

    /** Taps the top settings item and returns the dialog it opens. */
    private fun settings(activity: MainActivity): Dialog {
        // performIdentifierAction runs the item's handler as a tap would.
        toolbar(activity).menu.performIdentifierAction(R.id.top_settings, 0)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Pops the next recorded start, so each call returns a different one, and null once none
     * remain.
     */
    private fun startedBy(activity: MainActivity) = shadowOf(activity).nextStartedActivity?.component?.className
}
