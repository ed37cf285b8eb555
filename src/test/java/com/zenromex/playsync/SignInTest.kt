/*
 * Drives the accounts screen of a Robolectric MainActivity against the stub server's accounts
 * data, with one test per service link. Most tests tap a connect button and read the URL the new
 * screen loads into its WebView. They fetch that page with the test's own OkHttp client and hand
 * the callback back to the screen's WebViewClient, as the browser would. The Apple test instead
 * answers the sign-in activity with a result intent. Results are checked in the repository, in the
 * tokens the server issued and in the screen's texts. launch sets the activity field that the
 * other helpers read; open calls launch itself when needed.
 */
package com.zenromex.playsync

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.navigation.findNavController
import com.apple.android.sdk.authentication.AuthenticationManager
import com.apple.android.sdk.authentication.SignInActivity
import com.google.gson.JsonNull
import com.zenromex.playsync.ui.MainActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J7–J10: linking each service from the accounts screen, the sign-in pages played by the test. */
@ServerData("accounts.json")
class SignInTest : AppTest() {
    /**
     * With redirects off, a sign-in page's answer stays a 3xx response, so its Location header
     * gives the callback URL the app would be sent to.
     */
    private val browser = OkHttpClient.Builder().followRedirects(false).build()
    private lateinit var activity: MainActivity

    @Test
    fun connectSpotify() {
        val web = open(R.id.spotify_connect)
        // lastLoadedUrl is the authorize URL the screen put into its WebView.
        val url = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("tb-spotify-client", url.getQueryParameter("client_id"))
        val state = url.getQueryParameter("state")!!
        val callback = get(url.toString()).header("Location")!!
        // The token comes in the fragment after '#', and Uri reads only the query, so '#' becomes
        // '?' first.
        val token = Uri.parse(callback.replace('#', '?')).getQueryParameter("access_token")!!

        // A callback whose state is not the one sent is ignored: had its token been taken, the
        // account stored below would be the one made from it.
        val forged = callback.replace(state, "forged").replace(token, "forged-token")
        // true means the screen takes the URL itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(forged)))
        assertNull(io { repo().getSpotifyAccountSync() })

        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(callback))
        backOnAccounts()
        val account = io { repo().getSpotifyAccountSync() }!!
        assertEquals("tb-listener", account.id)
        assertEquals(token, account.profile.token)
        // tokens lists what the server issued to the first Spotify user; the stored token must be
        // the last of them.
        assertEquals(token, tokens("spotify").last())
        assertEquals("tb-listener", text(R.id.spotify_status))
    }

    @Test
    fun connectDeezer() {
        // With the offline-token setting off, offline_access is not asked for.
        launch().getPreferences(Context.MODE_PRIVATE).edit()
            .putBoolean(activity.getString(R.string.preference_offline_token), false).commit()
        var url = Uri.parse(shadowOf(open(R.id.deezer_connect)).lastLoadedUrl)
        assertEquals("basic_access,manage_library", url.getQueryParameter("perms"))
        // Leaves the sign-in screen, so the second open makes a new screen and a new authorize
        // URL.
        activity.onBackPressed()
        backOnAccounts()

        // Removing the key rather than setting it true checks that offline_access is asked for by
        // default.
        activity.getPreferences(Context.MODE_PRIVATE).edit().remove(activity.getString(R.string.preference_offline_token)).commit()
        val web = open(R.id.deezer_connect)
        url = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("tb-deezer-app", url.getQueryParameter("app_id"))
        assertEquals("basic_access,manage_library,offline_access", url.getQueryParameter("perms"))

        // A refused sign-in stores nothing.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request("http://callback.example/authcallback?error_reason=user_denied"))
        assertNull(io { repo().getDeezerAccountSync() })

        // The sign-in page answers with a redirect whose Location is the callback; handing that to
        // the client completes the link.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, request(get(url.toString()).header("Location")!!))
        backOnAccounts()
        val account = io { repo().getDeezerAccountSync() }!!
        assertEquals("tb-deezer-listener", account.id)
        assertEquals(tokens("deezer").last(), account.profile.userToken)
    }

    @Test
    fun connectAmazon() {
        // Signed out, the page's appConfig has no customerId: the screen goes to the sign-in page.
        val signedOut = Harness.state().apply { getAsJsonObject("sessions").add("amazon", JsonNull.INSTANCE) }
        // Posting the edited state to the load endpoint before the screen opens is what makes the
        // page signed out.
        browser.newCall(Request.Builder().url("https://control.stubs/load").post(signedOut.toString().toRequestBody()).build()).execute().close()
        val web = open(R.id.amazon_connect)
        val home = shadowOf(web).lastLoadedUrl
        assertEquals("https://music.amazon.com/home", home)
        // First load: with no customerId the app answers with a script sending the page to
        // forceSignIn, and stores no account.
        loadPage(web, home)
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("https://music.amazon.com/forceSignIn/"))
        assertNull(io { repo().getAmazonAccountSync() })

        // The test's own client signs in at the server, standing for the user; the WebView is not
        // driven through the sign-in page.
        browser.newCall(Request.Builder().url("https://music.amazon.com/ap/signin")
            .post("customerId=A1TB".toRequestBody()).build()).execute().close()
        // A second load of the same home page now carries customerId, so the app reads the profile
        // and goes back.
        loadPage(web, home)
        backOnAccounts()
        val profile = io { repo().getAmazonAccountSync() }!!.profile
        assertEquals("A1TB", profile.customerId)
        assertEquals("EU", profile.realm)
        assertEquals("tb-csrf", profile.csrfToken)
        assertEquals("262-0000000-0000000", profile.sessionId)
        assertEquals("A1TB", text(R.id.amazon_status))
    }

    @Test
    fun connectApple() {
        launch()
        var signIn = signIn()
        assertEquals("tb-apple-developer-token", signIn.getStringExtra(AuthenticationManager.EXTRA_DEVELOPER_TOKEN))

        // receiveResult delivers a result for exactly that intent back through the activity, as
        // the sign-in screen would.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
            Intent().putExtra(AuthenticationManager.EXTRA_ERROR, "TOKEN_FETCH_ERROR"))
        // The snackbar view appears only once the error has been handled, so it is waited for
        // before its text is read.
        until { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals("Could not link your Apple account.", text(com.google.android.material.R.id.snackbar_text))
        assertNull(io { repo().getAppleAccountSync() })

        // A fresh tap makes a new request, and the second result answers that one.
        signIn = signIn()
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
            Intent().putExtra(AuthenticationManager.EXTRA_MUSIC_USER_TOKEN, "playsync-apple-user-token"))
        until { text(R.id.apple_status) == "Connected" }
        val account = io { repo().getAppleAccountSync() }!!
        assertEquals("gb", account.id)
        assertEquals("playsync-apple-user-token", account.profile.userToken)
        assertEquals("tb-apple-developer-token", account.profile.developerToken)
    }

    @Test
    fun backBeforeSignInPage() {
        // Back before the app id arrives: the page is not loaded into the closed screen, and the
        // app goes on. The transactions run at once, so the fetch can complete only after it.
        launch()
        val fragments = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
        for (button in listOf(R.id.spotify_connect, R.id.deezer_connect)) {
            activity.findViewById<View>(button).performClick()
            // Runs the navigation to the sign-in screen now, and the back right after, so both
            // finish before the app id fetch returns.
            fragments.executePendingTransactions()
            activity.onBackPressed()
            fragments.executePendingTransactions()
            // Twenty rounds of 50 ms main-looper idling and 50 ms real sleep, about one second of
            // each, let a late fetch answer arrive; the destination must still be the accounts
            // screen.
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
            assertEquals(R.id.bottom_accounts, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        }
    }

    /**
     * setup takes the activity through create, start and resume; the result is kept in activity
     * for the other helpers.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { activity = it }

    /** Taps a connect button and waits for the sign-in page the new screen loads. */
    private fun open(button: Int): WebView {
        // Skipped once launched, so a test that set preferences first keeps the same activity.
        if (!::activity.isInitialized) launch()
        activity.findViewById<View>(button).performClick()
        var web: WebView? = null
        // The WebView exists only once the new screen is created, and has a lastLoadedUrl only
        // after it loads the page, so both are polled for.
        until {
            web = activity.findViewById(R.id.webview)
            web?.let { shadowOf(it).lastLoadedUrl } != null
        }
        return web!!
    }

    private fun signIn(): Intent {
        activity.findViewById<View>(R.id.apple_connect).performClick()
        var intent: Intent? = null
        // The sign-in screen's intent, not the onboarding the first launch opens.
        until {
            // Each call removes the oldest intent started for a result, so looping discards others
            // until SignInActivity's.
            intent = shadowOf(activity).nextStartedActivityForResult?.intent
            intent?.component?.className == SignInActivity::class.java.name
        }
        return intent!!
    }

    /** The browser's part of a page load: the page ends, and its script returns window.amznMusic.appConfig. */
    private fun loadPage(web: WebView, url: String) {
        // The page comes from the stub server through the test's client, standing for what the
        // WebView would have downloaded.
        val page = get(url).body!!.string()
        shadowOf(web).webViewClient.onPageFinished(web, url)
        // On one line, the regex takes the text from the first '{' after "appConfig: " to the last
        // '}' before "};". For example, "appConfig: {a:{b:1}}};" gives "{a:{b:1}}", which is
        // passed as the value the evaluated script returned.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(Regex("appConfig: (\\{.*\\})};").find(page)!!.groupValues[1])
    }

    private fun backOnAccounts() = until {
        activity.findNavController(R.id.nav_host_fragment).currentDestination?.id == R.id.bottom_accounts
    }

    /**
     * Returns the response unredirected and unclosed; callers read one header or the body.
     */
    private fun get(url: String) = browser.newCall(Request.Builder().url(url).build()).execute()

    /**
     * A main-frame GET redirect with no gesture: the kind of request a server redirect to the
     * callback gives shouldOverrideUrlLoading.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * Reads the tokens array of the first user listed for the service in the server state, as
     * strings.
     */
    private fun tokens(service: String) = Harness.state().getAsJsonObject("users").getAsJsonArray(service)[0]
        .asJsonObject.getAsJsonArray("tokens").map { it.asString }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Each poll first runs 50 ms of the main looper, so posted work and navigation move on between
     * checks.
     */
    private fun until(done: () -> Boolean) =
        Harness.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }
}
