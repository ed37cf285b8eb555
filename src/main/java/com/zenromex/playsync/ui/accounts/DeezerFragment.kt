/*
 * Runs a Deezer OAuth login inside a WebView and returns to the previous screen once a token has
 * been stored in the accounts view model. onViewCreated enables cookies, observes
 * viewModel.deezerAccount, configures the WebView and installs a client that intercepts the
 * redirect to the callback address. It then fetches Remote Config for the Deezer app id and builds
 * and loads the authorization URL. When the redirect arrives, the client reads the token, calls
 * setDeezerAccount, and the observer logs the login and navigates up. currentActivity, set in
 * onAttach, supplies the preferences and strings read later.
 */
package com.zenromex.playsync.ui.accounts

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.zenromex.playsync.R
import com.zenromex.playsync.model.account.DeezerAccount
import com.zenromex.playsync.model.account.DeezerProfile
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class DeezerFragment : Fragment() {

    /**
     * Assigned in onAttach, so it is set before onViewCreated and before the Remote Config
     * callback read it.
     */
    private lateinit var currentActivity: FragmentActivity

    private val viewModel: AccountsViewModel by viewModel()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    /**
     * Assigned only inside the successful Remote Config branch, just before the auth URL is built,
     * and read again when the callback creates a new DeezerAccount.
     */
    private lateinit var deezerAppId: String

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = this.requireActivity()
    }

    override fun onResume() {
        super.onResume()

        // Logs a screen view on every resume, not only the first time the fragment is shown.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, DeezerFragment::class.java.simpleName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@DeezerFragment::class.simpleName)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_deezer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPref = currentActivity.getPreferences(Context.MODE_PRIVATE)

        // Cookies must be accepted for the login pages in the WebView to keep their session across
        // redirects.
        android.webkit.CookieManager.getInstance().setAcceptCookie(true)
        android.webkit.CookieManager.getInstance()
            .setAcceptThirdPartyCookies(requireView().findViewById<WebView>(R.id.webview), true)

        // LiveData sends its current value to a new observer, so an account that is already set
        // makes the fragment navigate up straight away.
        viewModel.deezerAccount.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Firebase
                val bundle = Bundle().apply {
                    putString(FirebaseAnalytics.Param.METHOD, "deezer")
                }
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
                firebaseAnalytics.setUserProperty("deezer", "true")

                findNavController().navigateUp()
                Log.d("DeezerFragment", "navigateUp")
            }
        })

        // The same WebView is looked up again in the fetch callback, using the current view at
        // that moment.
        val myWebView = requireView().findViewById<WebView>(R.id.webview)
        val webSettings: WebSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        webSettings.allowFileAccess = true
        webSettings.loadsImagesAutomatically = true

        myWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("onPageFinished", "Making $url visible")
                // Runs after every page load, so the WebView is revealed once the first page has
                // finished loading.
                view?.visibility = View.VISIBLE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Log.d("shouldOverrideUrl", "${request?.url}")

                // Matches the redirect_uri sent in the auth URL by prefix, so any parameters that
                // follow it still match.
                if ("${request?.url}".startsWith("http://callback.example/authcallback")) {

                    // Hack to circumvent Uri.parse not working with fragments
                    val url = request!!.url.toString().replace("authcallback#", "authcallback?")
                    // For example, ".../authcallback#access_token=abc&expires=0" becomes
                    // ".../authcallback?access_token=abc&expires=0", and
                    // getQueryParameter("access_token") then returns "abc".
                    val uri = Uri.parse(url)

                    // Get the result of the token
                    val error = uri.getQueryParameter("error_reason")
                    // A missing or empty error_reason counts as success. Otherwise the error is
                    // only logged and the user stays on the page.
                    if(error.isNullOrEmpty()) {

                        //get existing deezerAccount or new one
                        val deezerAccount = viewModel.deezerAccount.value ?: DeezerAccount(
                            getString(R.string.unknown_account),
                            false,
                            DeezerProfile(deezerAppId)
                        )

                        // store token in the profile
                        deezerAccount.profile.userToken = uri.getQueryParameter("access_token").toString()

                        Log.d("Deezer", "Token received")

                        // Firebase
                        firebaseAnalytics.setUserProperty("deezer", "true")

                        // set viewModel.deezerAccount.value to the deezer account with the token
                        // Observer in DeezerFragment.onViewCreated then detect this and navigate out
                        viewModel.setDeezerAccount(deezerAccount)

                    } else Log.d("Deezer", "Authentication error $error")
                    // Returning true stops the WebView from loading the callback address, whether
                    // or not the login succeeded.
                    return true

                }
                // Any other URL is loaded normally inside the WebView.
                return super.shouldOverrideUrlLoading(view, request)
            }

        }


        // Get Deezer's App ID from Firebase's Remote Config
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Get params
                    val deezerScopes = "basic_access,manage_library"

                    var offlineScope = ""
                    // The preference defaults to true when unset. Then perms is
                    // "basic_access,manage_library,offline_access". When it is false, perms is
                    // only "basic_access,manage_library".
                    if (sharedPref.getBoolean(currentActivity.getString(R.string.preference_offline_token), true))
                        offlineScope += ",offline_access"

                    val perms = deezerScopes + offlineScope

                    try {
                        // The app id comes from the activated Remote Config values. It is used
                        // both in the URL below and for new accounts in the callback.
                        deezerAppId = Firebase.remoteConfig.getString("deezer_app_id")
                    } catch (e: Exception) {
                        firebaseCrashlytics.recordException(e)
                    }

                    // Build the url for Deezer authentication
                    val authUrl = Uri.Builder()
                        .scheme("https")
                        .authority("connect.deezer.com")
                        .path("oauth/auth.php")
                        .appendQueryParameter("app_id", deezerAppId )
                        .appendQueryParameter("redirect_uri", "http://callback.example/authcallback")
                        .appendQueryParameter("perms", perms)
                        .appendQueryParameter("response_type", "token")
                        .toString()

                    // Null when the user left before the fetch completed.
                    this@DeezerFragment.view?.findViewById<WebView>(R.id.webview)?.loadUrl(authUrl)
                } else {
                    // An unsuccessful fetch is recorded as a RemoteException whose message is the
                    // JSON-encoded text of the task's exception. The auth URL is not loaded in
                    // this case.
                    firebaseCrashlytics.recordException(RemoteException(Gson().toJson(task.exception.toString())))
                }
            }
            .addOnFailureListener { exception ->
                firebaseCrashlytics.recordException(exception)
            }

    }
}
