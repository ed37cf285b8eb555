/*
 * Shows Spotify's token sign-in page in a WebView and turns its redirect into a stored account.
 * onViewCreated sets up the WebView and an observer on the view model's account. It then fetches
 * remote config for the app id, builds the authorize URL with a random state and loads it. When
 * the page redirects to the callback URL, the WebView client checks the state, copies the token
 * fields into an account and passes it to the view model, whose observer logs the login and
 * navigates back. authState links the two halves: it is set before the page loads and cleared by
 * the first callback that matches.
 */
package com.zenromex.playsync.ui.accounts

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.zenromex.playsync.R
import com.zenromex.playsync.model.account.SpotifyAccount
import com.zenromex.playsync.model.account.SpotifyProfile
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

import java.util.UUID

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Single screen for linking a Spotify account; all work happens in onViewCreated and the callbacks
 * it registers.
 */
class SpotifyFragment : Fragment() {
    private val viewModel: AccountsViewModel by viewModel()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()
    private var currentActivity: FragmentActivity? = null
    /**
     * Assigned only in the remote-config completion listener, then read both to build the
     * authorize URL and when a callback creates a new account.
     */
    private lateinit var spotifyAppId: String
    /**
     * Holds the state sent with the pending request; while null, every callback is rejected.
     */
    private var authState: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = requireActivity()
    }

    override fun onResume() {
        super.onResume()

        val bundle = Bundle()
        // A screen-view event is logged on each resume, not only the first.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SpotifyFragment")
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.simpleName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_spotify, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n", "JavascriptInterface")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sign-in pages rely on cookies, including third-party ones, so both are enabled for
        // this WebView.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance()
            .setAcceptThirdPartyCookies(requireView().findViewById(R.id.webview), true)

        // Observe the Spotify account from the ViewModel
        viewModel.spotifyAccount.observe(viewLifecycleOwner, Observer { spotifyAccount ->
            // Leave the screen once an account is available
            if (spotifyAccount != null) {
                // LiveData also delivers an account that is already stored when observation
                // starts, so a linked user leaves this screen at once.
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.METHOD, "spotify")
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
                firebaseAnalytics.setUserProperty("spotify", "true")

                findNavController().navigateUp()
            }
        })

        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.javaScriptCanOpenWindowsAutomatically =
            true
        requireView().findViewById<WebView>(R.id.webview).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.webview).settings.mediaPlaybackRequiresUserGesture =
            false
        requireView().findViewById<WebView>(R.id.webview).settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        requireView().findViewById<WebView>(R.id.webview).settings.allowFileAccess = true
        requireView().findViewById<WebView>(R.id.webview).settings.loadsImagesAutomatically = true
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("onPageFinished", "Making $url visible")
                if (view != null) {
                    // Every finished page, including redirects inside the sign-in flow, sets the
                    // WebView visible; later calls have no further effect.
                    view.visibility = View.VISIBLE
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The callback URL carries the access token, so only scheme, host and path are logged
                Log.d(
                    "shouldOverrideUrl",
                    request?.url?.let { "${it.scheme}://${it.host}${it.path}" }.toString()
                )

                // Must match the redirect_uri sent in the authorize URL below, or callbacks are
                // never caught.
                val returnUrl = "app://auth.example/authcallback"

                // A null request turns into the text "null", which does not match, so it falls
                // through to the default handling.
                if (request?.url.toString().startsWith(returnUrl)) {
                    // The token arrives in the URL fragment; turn it into a query to read it
                    val uri = Uri.parse(
                        request!!.url.toString().replace("authcallback#", "authcallback?")
                    )
                    // Example: a request sent with state abc returns state=abc and passes; a
                    // repeated callback with abc fails because authState was cleared on the first.
                    val state = uri.getQueryParameter("state")
                    if (authState == null || state != authState) {
                        Log.d("Spotify", "Authentication state mismatch")
                        // Returning true stops the WebView from trying to open the app scheme URL.
                        return true
                    }
                    authState = null

                    val error = uri.getQueryParameter("error")

                    if (error.isNullOrEmpty()) {
                        // An existing account is reused, so only its token fields are replaced;
                        // otherwise a new one is built with the placeholder name and the fetched
                        // app id.
                        var spotifyAccount = viewModel.spotifyAccount.value
                        if (spotifyAccount == null) {
                            spotifyAccount =
                                SpotifyAccount(
                                    getString(R.string.unknown_account),
                                    false,
                                    SpotifyProfile(spotifyAppId)
                                )
                        }

                        // A missing parameter becomes the text "null" here, because toString is
                        // called on the nullable result.
                        spotifyAccount.profile.token =
                            uri.getQueryParameter("access_token").toString()
                        spotifyAccount.profile.tokenType =
                            uri.getQueryParameter("token_type").toString()
                        // expires_in of "3600" gives 3600; a missing value gives 0, while
                        // non-numeric text throws NumberFormatException.
                        spotifyAccount.profile.tokenExpiration =
                            uri.getQueryParameter("expires_in")?.toInt() ?: 0
                        Log.d("Spotify", "Token received")

                        firebaseAnalytics.setUserProperty("spotify", "true")

                        // If this updates spotifyAccount, the observer above logs the login and
                        // navigates up.
                        viewModel.setSpotifyAccount(spotifyAccount)
                    } else {
                        Log.d("Spotify", "Authentication error $error")
                    }

                    // Errors are consumed too, so the callback URL is never loaded in either case.
                    return true
                }

                // Any other URL, such as a page inside the sign-in flow, loads as usual.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        // The authorize page loads only after this fetch succeeds; on failure the WebView gets no
        // URL and the screen stays empty.
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task: Task<Boolean> ->
                if (task.isSuccessful) {

                    try {
                        spotifyAppId = Firebase.remoteConfig.getString("spotify_app_id")
                    } catch (exception: Exception) {
                        firebaseCrashlytics.recordException(exception)
                    }

                    // Define your client ID
                    val clientId = spotifyAppId
                    val returnUrl = "app://auth.example/authcallback"
                    val scopes =
                        "playlist-read-private playlist-modify-private playlist-modify-public"
                    // A new random state is made on each fetch and stored before the page loads,
                    // so the callback has a value to compare against.
                    val uuid = UUID.randomUUID().toString()
                    authState = uuid

                    // Define the authorization URL with the RETURN URL parameter
                    val spotifyAuthorizeUrl = Uri.Builder()
                        .scheme("https")
                        .authority("accounts.spotify.com")
                        .path("authorize")
                        .appendQueryParameter("client_id", clientId)
                        .appendQueryParameter("redirect_uri", returnUrl)
                        .appendQueryParameter("scope", scopes)
                        .appendQueryParameter("response_type", "token")
                        .appendQueryParameter("state", uuid)
                        .toString()

                    // Null when the user left before the fetch completed.
                    this@SpotifyFragment.view?.findViewById<WebView>(R.id.webview)?.loadUrl(spotifyAuthorizeUrl)
                } else {
                    // The failure message is turned into a JSON string and wrapped in a
                    // RemoteException so Crashlytics receives it as an exception.
                    firebaseCrashlytics.recordException(
                        RemoteException(
                            Gson().toJson(task.exception.toString())
                        )
                    )
                }
            }
            .addOnFailureListener { exception ->
                firebaseCrashlytics.recordException(exception)
            }
    }
}
