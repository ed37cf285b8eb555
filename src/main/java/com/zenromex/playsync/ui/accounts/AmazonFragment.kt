/*
 * Hosts a WebView that loads the music web player, waits for a signed-in session and turns the
 * page's app configuration into an AmazonAccount for the shared AccountsViewModel. Each finished
 * page on a music host triggers a JavaScript read of window.amznMusic.appConfig. If that read has
 * a customerId, its fields are copied into the profile and the account goes to the view model;
 * otherwise the page is sent to the forced sign-in path. An observer on the view model's account
 * closes the screen once it is non-null. The host root from a successful read is saved in the
 * activity's preferences and used as the start page later.
 */
package com.zenromex.playsync.ui.accounts

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import com.zenromex.playsync.R
import com.zenromex.playsync.model.account.AmazonAccount
import com.zenromex.playsync.model.account.AmazonProfile
import com.zenromex.playsync.util.AmazonWebViewResourceHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class AmazonFragment : Fragment() {
    private val viewModel: AccountsViewModel by viewModel()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()
    private lateinit var currentActivity: FragmentActivity
    /**
     * Set true after the first appConfig read that has a customerId, so later page loads skip the
     * JavaScript read. Nothing in this class sets it back to false, so only a new fragment
     * instance starts unauthenticated again.
     */
    internal var isAuthenticated = false

    companion object {
        /**
         * Desktop browser identity that the WebView sends in place of its default one. It is
         * applied in onViewCreated.
         */
        private const val userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.93 Safari/537.36"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cached here because onViewCreated reads preferences through it, and attach always runs
        // before view creation.
        currentActivity = requireActivity()
    }

    override fun onResume() {
        super.onResume()

        val firebaseBundle = Bundle()
        firebaseBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "AmazonFragment")
        firebaseBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.simpleName)
        // Runs on every resume, so returning from the background logs another screen view.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, firebaseBundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_spotify, container, false)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Activity-scoped private preferences, so the saved start page lives in the hosting
        // activity's preference file.
        val sharedPreferences = currentActivity.getPreferences(Context.MODE_PRIVATE)

        CookieManager.getInstance().setAcceptCookie(true)
        // Looks up the inflated WebView, so this must run after onCreateView has returned a view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(requireView().findViewById(R.id.webview), true)

        // Fires for any non-null account, including one already present when the view is created,
        // and then leaves the screen.
        viewModel.amazonAccount.observe(viewLifecycleOwner) {
            if (it != null) {
                val firebaseBundle = Bundle()
                firebaseBundle.putString(FirebaseAnalytics.Param.METHOD, "amazon")
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, firebaseBundle)
                firebaseAnalytics.setUserProperty("amazon", "true")
                findNavController().navigateUp()
            }
        }

        val webView = requireView().findViewById<WebView>(R.id.webview)
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = userAgent
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.allowFileAccess = true
        webView.settings.loadsImagesAutomatically = true
        // Passing true also clears disk-cached files, so each visit fetches the player fresh.
        webView.clearCache(true)
        webView.webChromeClient = object : WebChromeClient() {}

        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.d("onPageStarted", url.toString())
                // The match ignores case, and a null url counts as empty, so the page is hidden.
                if (!(url ?: "").contains("/ap/", true)) {
                    Log.d("onPageStarted", "Making ${url} invisible")
                    view?.visibility = INVISIBLE
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("onPageFinished", url.toString())
                if ((url ?: "").contains("/ap/", true)) {
                    Log.d("onPageFinished", "Making ${url} visible")
                    // Pages with /ap/ appear 1.5 seconds (1500 ms) after they finish loading.
                    // Pages without it stay hidden from onPageStarted.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            view?.visibility = VISIBLE
                        },
                        1500
                    )
                }

                if ((url ?: "").startsWith("https://music.amazon", true)) {
                    val uri = Uri.parse(url)
                    // Keeps only the scheme and authority and drops path, query and fragment. A
                    // page at /home?x on a regional music host therefore yields that host's root,
                    // and the sign-in and home URLs below are built on it.
                    val baseUrl = Uri.Builder().scheme(uri.scheme).authority(uri.authority).build().toString()
                    val localHostUrl = "$baseUrl/forceSignIn/ref=dm_wcp_unrec_ctxt_sign_in?useHorizonte=true"
                    val refererUrl = "$baseUrl/home"
                    if (!isAuthenticated) {
                        // The callback runs on the UI thread with the result JSON-encoded. If the
                        // result is not a JSON object, the JSONObject constructor throws and the
                        // catch below runs.
                        view?.evaluateJavascript("javascript:(function(){return window.amznMusic.appConfig;})();") {
                            Log.d("evaluateJavascript", "appConfig received")
                            try {
                                val result = JSONObject(it)

                                // getString throws JSONException when the key is missing, and an
                                // empty value is made to throw too. Both cases land in the same
                                // catch.
                                if (result.getString("customerId").isNullOrEmpty()) {
                                    throw JSONException("User is not authenticated yet, no customerId found")
                                }
                                isAuthenticated = true
                                // commit writes synchronously, so the host root is stored before
                                // the account reaches the view model.
                                with(sharedPreferences.edit()) {
                                    putString(getString(R.string.preference_amazon_local_host), refererUrl)
                                    commit()
                                }

                                // Reuses an account the view model already holds and refreshes
                                // only its profile. A new account starts with the customerId and
                                // false.
                                val amazonAccount = viewModel.amazonAccount.value ?: AmazonAccount(result.getString("customerId"), false, AmazonProfile())

                                amazonAccount.profile.also {
                                    it.deviceId = result.getString("deviceId")
                                    it.deviceType = result.getString("deviceType")
                                    it.musicTerritory = result.getString("musicTerritory")
                                    it.customerId = result.getString("customerId")
                                    // Fixed value, whichever regional host the page came from.
                                    it.server = "music.amazon.com"
                                    it.realm = result.getString("siteRegion")
                                    it.csrfToken = result.getJSONObject("csrf").getString("token")
                                    it.csrfRnd = result.getJSONObject("csrf").getString("rnd")
                                    it.csrfTs = result.getJSONObject("csrf").getString("ts")
                                    it.marketplaceId = result.getString("marketplaceId")
                                    it.sessionId = result.getString("sessionId")
                                    // Device locale as a language tag, for example en-US, and not
                                    // a value from the page.
                                    it.momentLocale = Locale.getDefault().toLanguageTag()
                                }

                                Log.d("Amazon", "customerId received ${result.getString("customerId")}")
                                firebaseAnalytics.setUserProperty("amazon_music", "true")
                                // Handing the account to the view model is what can make the
                                // observer above navigate up.
                                viewModel.setAmazonAccount(amazonAccount)
                            } catch (exception: JSONException) {
                                firebaseCrashlytics.recordException(exception)
                                // Any missing key also lands here, including the nested csrf
                                // fields. The page is redirected to the host's forced sign-in
                                // path, and its next finish runs this read again.
                                requireView().findViewById<WebView>(R.id.webview).evaluateJavascript("javascript:window.location.href='$localHostUrl'", null)
                                // The user is not yet logged in, error when parsing
                            }
                        }
                    }
                }
            }
            // WebView calls this off the UI thread, so the work here does not touch views.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                if (request != null) {
                    request.requestHeaders.put("Accept-Language", "en-US")
                    request.requestHeaders.put("Accept-Encoding", "gzip, deflate, br")

                    // Only requests whose encoded path contains WebPlayer.main go to the handler,
                    // which builds the response. All other requests go through the default
                    // behaviour.
                    if (request.url.encodedPath.toString().contains("WebPlayer.main")) {
                        Log.d("shouldInterceptRequest", request.url.toString())
                        return AmazonWebViewResourceHandler().interceptRequest(request)
                    }
                }
                return super.shouldInterceptRequest(view, request)
            }
        }

        // The first visit has no saved value, so it uses the default home page. After a sign-in
        // succeeds, the saved host root plus /home is used instead.
        val home = sharedPreferences.getString(getString(R.string.preference_amazon_local_host), "https://music.amazon.com/home")

        requireView().findViewById<WebView>(R.id.webview).loadUrl(home ?: "https://music.amazon.com/home")
    }
}
