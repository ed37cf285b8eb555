/*
 * Shows the streaming-account screen. It has connect and disconnect buttons for Spotify, Amazon,
 * Deezer and Apple, an auto-advancing pager of advice cards, and first-run tooltips. The pager
 * starts with one local card, which is replaced by a list parsed from the Remote Config key
 * remote_advises when a fetch succeeds. Spotify, Amazon and Deezer connect by navigating to
 * another destination. Apple fetches an app id from Remote Config, launches the Apple Music auth
 * activity and stores the returned tokens through the view model in onActivityResult. The observed
 * accountsTotal count decides which tooltip appears, and most failures are recorded to Crashlytics
 * instead of being thrown.
 */
package com.zenromex.playsync.ui.accounts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.apple.android.sdk.authentication.AuthenticationFactory
import com.apple.android.sdk.authentication.AuthenticationManager
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentAccountsBinding
import com.zenromex.playsync.model.Advise
import com.zenromex.playsync.model.account.AppleAccount
import com.zenromex.playsync.model.account.AppleProfile
import com.zenromex.playsync.util.ConnectivityTools
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.ConnectException
import java.util.Timer
import java.util.TimerTask
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel
import ua.naiksoftware.tooltips.TooltipOverlayParams
import ua.naiksoftware.tooltips.TooltipOverlayPopup
import ua.naiksoftware.tooltips.TooltipPosition
import ua.naiksoftware.tooltips.TooltipView

/**
 * Depends on the fragment lifecycle order. onAttach sets currentActivity before onCreate uses it
 * to build the authentication manager. onCreate builds carrouselRunnable before onResume and
 * onPause reference it.
 */
class AccountsFragment : Fragment() {

    companion object {
        /**
         * Custom analytics event name logged by every disconnect button, with the METHOD parameter
         * naming which service was removed.
         */
        private const val LOGOUT_EVENT = "logout"
        /**
         * Custom analytics event logged right after the in-app review flow is launched.
         */
        private const val REVIEW_EVENT = "review"
        /**
         * Matched in onActivityResult to tell the Apple Music auth result apart from other
         * activity results.
         */
        private const val REQUEST_CODE_APPLE_MUSIC_AUTH = 1
        /**
         * Milliseconds used as both the first delay and the period of the pager timer. The first
         * page change comes 10 s after resuming, then one every 10 s.
         */
        private const val carrouselDelay = 10000L
    }

    /**
     * Shared with the layout through data binding, and supplies accountsTotal and appleAccount to
     * this fragment.
     */
    val viewModel: AccountsViewModel by viewModel()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()
    /**
     * Set from the Remote Config key apple_music_app_id when the Apple connect fetch succeeds. It
     * is read to build the auth intent and again in onActivityResult, where it becomes the
     * profile's developer token.
     */
    private lateinit var appleMusicToken: String
    /**
     * Created in onCreate from the activity captured in onAttach, and later used both to build the
     * auth intent and to decode its result.
     */
    private lateinit var authenticationManager: AuthenticationManager
    private lateinit var currentActivity: FragmentActivity
    /**
     * Built once in onViewCreated and reused for both the airplane-mode message and the Apple
     * error, with only its text changed.
     */
    private lateinit var snackBar: Snackbar
    private lateinit var adapter: AdviseAdapter
    private lateinit var carrouselRunnable: Runnable
    /**
     * Replaced by a new Timer on every onResume and cancelled on every onPause.
     */
    private lateinit var carrouselTimer: Timer
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * TimerTask runs on the timer's own thread, so it posts here instead of touching the pager
     * directly.
     */
    private val carrouselHandler: Handler = Handler()
    /**
     * Index of the next page to show. It wraps to 0 once it reaches the adapter's item count.
     */
    private var currentAdvise: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured here so onCreate can pass the activity to the authentication factory.
        currentActivity = requireActivity()
    }

    override fun onPause() {
        super.onPause()

        // Removes any page change already posted but not yet run, so nothing moves the pager while
        // the fragment is paused.
        carrouselHandler.removeCallbacks(carrouselRunnable)
        carrouselTimer.cancel()
    }

    /**
     * Logs a screen_view event each time the screen resumes, then restarts the carousel timer.
     */
    override fun onResume() {
        super.onResume()

        val bundle = Bundle().apply {
            putString(
                FirebaseAnalytics.Param.SCREEN_NAME,
                "AccountsFragment"
            )
            putString(
                FirebaseAnalytics.Param.SCREEN_CLASS,
                this@AccountsFragment::class.simpleName
            )
        }

        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundle
        )

        // A cancelled java.util.Timer cannot schedule again, so each resume needs a fresh one to
        // pair with the cancel in onPause.
        carrouselTimer = Timer()
        carrouselTimer.schedule(
            object : TimerTask() {
                override fun run() {
                    // Hands the page change back to the handler's thread, because this run method
                    // executes on the timer thread.
                    carrouselHandler.post(carrouselRunnable)
                }
            },
            carrouselDelay,
            carrouselDelay
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AdviseAdapter()
        // Relies on currentActivity already being set, which onAttach guarantees before onCreate.
        authenticationManager = AuthenticationFactory.createAuthenticationManager(currentActivity)

        // Each tick shows page currentAdvise and then increments it. With 3 cards the ticks show
        // 0, 1, 2, then the reset gives 0 again. With the single local card every tick shows page
        // 0.
        carrouselRunnable = Runnable {
            if (currentAdvise >= adapter.itemCount)
                currentAdvise = 0

            // If the view or the pager is missing, the safe calls skip the whole call, including
            // the increment, so the index does not advance.
            view?.findViewById<ViewPager2>(R.id.advisePager)?.setCurrentItem(
                currentAdvise++,
                true
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through the generated binding so the layout's expressions can read the view
        // model.
        val binding: FragmentAccountsBinding =
            FragmentAccountsBinding.inflate(inflater, container, false)

        binding.viewModel = viewModel
        // Ties the layout's LiveData observation to the view lifecycle rather than the fragment's,
        // so updates stop when the view is destroyed.
        binding.lifecycleOwner =
            viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the shared adapter before any submitList call below, so the first list shows as
        // soon as it is submitted.
        requireView().findViewById<ViewPager2>(R.id.advisePager).adapter = adapter

        // Anchored to the activity's content view rather than this fragment's view. It stays until
        // dismissed by the OK action or a tap on its text.
        snackBar = Snackbar.make(
            currentActivity.findViewById(android.R.id.content),
            "",
            Snackbar.LENGTH_INDEFINITE
        ).setAction(
            android.R.string.ok
        ) {
            snackBar.dismiss()
        }

        snackBar.view.findViewById<TextView>(
            com.google.android.material.R.id.snackbar_text
        ).apply {
            // Allows messages of up to five lines, and makes a tap on the text dismiss the
            // snackbar just like the OK action.
            maxLines = 5
            setOnClickListener {
                snackBar.dismiss()
            }
        }

        // In airplane mode the remote advice fetch is skipped entirely, and only the local card
        // below is shown alongside the error.
        if (ConnectivityTools.isAirplaneModeOn(requireContext())) {
            snackBar.setText(getString(R.string.airplanemode_error)).show()
        } else {
            // The fetch completes asynchronously. The local card submitted further down reaches
            // the pager first, and this callback replaces it later.
            Firebase.remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        try {
                            val remoteString =
                                Firebase.remoteConfig.getString("remote_advises")
                            // The anonymous TypeToken subclass keeps the generic type List<Advise>
                            // for Gson. Malformed JSON throws and is recorded by the catch below,
                            // leaving the local card in place.
                            val advises =
                                Gson().fromJson<List<Advise>>(
                                    remoteString,
                                    object :
                                        TypeToken<List<Advise>>() {
                                    }.type
                                )
                            // Replaces the current list, so the pager now holds only the remote
                            // cards and the local card is gone.
                            adapter.submitList(advises)
                        } catch (e: Exception) {
                            firebaseCrashlytics.recordException(e)
                        }
                    } else {
                        // An unsuccessful task is recorded as a RemoteException whose message is
                        // the task exception's text, JSON-encoded by Gson.
                        firebaseCrashlytics.recordException(
                            RemoteException(
                                Gson().toJson(task.exception.toString())
                            )
                        )
                    }
                }.addOnFailureListener { ex ->
                    run {
                        firebaseCrashlytics.recordException(ex)
                    }
                }
        }

        // Submitted synchronously, so the pager has one item before any remote result arrives.
        // Advise's last three arguments are null for this local card.
        adapter.submitList(
            listOf(
                Advise(
                    getString(R.string.adviseTitle),
                    getString(R.string.adviseDescription),
                    null,
                    null,
                    null
                )
            )
        )

        requireView().findViewById<Button>(R.id.spotify_connect).setOnClickListener {
            // Spotify, Amazon and Deezer connect on another destination; only Apple is handled
            // inside this fragment.
            findNavController().navigate(R.id.action_navigation_accounts_to_navigation_accounts_spotify)
        }

        requireView().findViewById<Button>(
            R.id.spotify_disconnect
        ).setOnClickListener {
            // Each disconnect button follows the same pattern: delete through the view model, then
            // log LOGOUT_EVENT with the service name as METHOD.
            viewModel.deleteSpotifyAccount()

            val bundle = Bundle().apply {
                putString(
                    FirebaseAnalytics.Param.METHOD,
                    "spotify"
                )
            }

            firebaseAnalytics.logEvent(
                LOGOUT_EVENT,
                bundle
            )
        }

        requireView().findViewById<Button>(R.id.amazon_connect).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_accounts_to_navigation_accounts_amazon)
        }

        requireView().findViewById<Button>(R.id.amazon_disconnect).setOnClickListener {
            viewModel.deleteAmazonAccount()

            val bundle = Bundle().apply {
                putString(
                    FirebaseAnalytics.Param.METHOD,
                    "amazon"
                )
            }

            firebaseAnalytics.logEvent(
                LOGOUT_EVENT,
                bundle
            )
        }

        requireView().findViewById<Button>(R.id.deezer_connect).setOnClickListener {
            findNavController().navigate(R.id.action_navigation_accounts_to_navigation_accounts_deezer)
        }

        requireView().findViewById<Button>(
            R.id.deezer_disconnect
        ).setOnClickListener {
            viewModel.deleteDeezerAccount()

            val bundle = Bundle().apply {
                putString(
                    FirebaseAnalytics.Param.METHOD,
                    "deezer"
                )
            }

            firebaseAnalytics.logEvent(
                LOGOUT_EVENT,
                bundle
            )
        }

        requireView().findViewById<Button>(R.id.apple_connect).setOnClickListener {
            // Fetches Remote Config on every tap, so the app id used for the auth intent is
            // refreshed each time.
            Firebase.remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        try {
                            // The value is read inside its own try, and the auth intent is still
                            // started after this block whether or not the read succeeded.
                            appleMusicToken = Firebase.remoteConfig.getString("apple_music_app_id")
                        } catch (e: Exception) {
                            firebaseCrashlytics.recordException(e)
                        }

                        // Skipped when the user left the screen before the fetch completed.
                        if (isAdded) startActivityForResult(
                            authenticationManager.createIntentBuilder(
                                appleMusicToken
                            ).setHideStartScreen(true)
                                .build(), REQUEST_CODE_APPLE_MUSIC_AUTH
                        )
                    } else {
                        // A failed fetch starts no auth activity, and the failure is only recorded
                        // to Crashlytics.
                        firebaseCrashlytics.recordException(
                            RemoteException(
                                Gson().toJson(task.exception.toString())
                            )
                        )
                    }
                }.addOnFailureListener { ex ->
                    run {
                        firebaseCrashlytics.recordException(ex)
                    }
                }
        }

        requireView().findViewById<Button>(
            R.id.apple_disconnect
        ).setOnClickListener {
            viewModel.deleteAppleAccount()

            val bundle = Bundle().apply {
                putString(
                    FirebaseAnalytics.Param.METHOD,
                    "apple"
                )
            }

            firebaseAnalytics.logEvent(
                LOGOUT_EVENT,
                bundle
            )
        }

        // A count of 0, 1 or 2 picks the use, setlist or playlist tooltip. Any other count does
        // nothing.
        viewModel.accountsTotal.observe(
            viewLifecycleOwner,
            {
                when (it) {
                    0 -> {
                        showUseTooltip()
                    }
                    1 -> {
                        showSetlistTooltip()
                    }
                    2 -> {
                        showPlaylistTooltip()
                    }
                }
            }
        )

        // Closes a soft keyboard that may still be open from a previous screen.
        hideKeyboard()
    }

    /**
     * Whether the Apple login succeeded is decided by handleTokenResult from the returned intent;
     * resultCode is not checked for this request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_APPLE_MUSIC_AUTH) {
            // Handle received token result
            val result = authenticationManager.handleTokenResult(data)

            if (result.isError) {
                // Formats "Apple" into the account_error string and reuses the shared snackbar.
                // The error object is JSON-encoded as the message of the recorded
                // ConnectException.
                snackBar.setText(getString(R.string.account_error, "Apple")).show()

                firebaseCrashlytics.recordException(
                    ConnectException(Gson().toJson(result.error))
                )
            } else {
                Log.d("Apple", "Token received")
                val bundle = Bundle().apply {
                    putString(
                        FirebaseAnalytics.Param.METHOD,
                        "apple"
                    )
                }

                firebaseAnalytics.logEvent(
                    FirebaseAnalytics.Event.LOGIN,
                    bundle
                )
                // Marks the user in analytics as having Apple connected, alongside the LOGIN event
                // logged just above.
                firebaseAnalytics.setUserProperty("apple", "true")

                // Keeps the existing Apple account if the view model holds one; otherwise builds a
                // placeholder named unknown_account with an empty profile.
                val appleAccount = viewModel.appleAccount.value ?: AppleAccount(
                    getString(R.string.unknown_account),
                    false,
                    AppleProfile()
                )

                appleAccount.profile.apply {
                    // The developer token is the Remote Config app id fetched before launch, and
                    // the user token is the one returned by the auth flow.
                    developerToken = appleMusicToken
                    userToken = result.musicUserToken
                }

                // Saves the account through the view model, which the screen observes to refresh
                // its state.
                viewModel.setAppleAccount(appleAccount)
            }
        } else {
            // delegate to super for other request codes
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns early through the elvis when no view has focus, and any exception from the system
     * service is only recorded.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager =
                currentActivity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                (currentActivity.currentFocus ?: return).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        } catch (e: Exception) {
            firebaseCrashlytics.recordException(e)
        }
    }

    private fun showUseTooltip() {
        // Each tooltip has its own boolean in the activity's private preferences, defaulting to
        // true, so it is shown at most once.
        val sharedPreferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        val firstTip = sharedPreferences.getBoolean(
            getString(R.string.preference_tip_accounts), true
        )

        if (firstTip) {
            try {
                with(sharedPreferences.edit()) {
                    putBoolean(getString(R.string.preference_tip_accounts), false)
                    // commit writes synchronously, so the flag is cleared before the tooltip is
                    // built and a repeat observation will not show it again.
                    commit()
                }
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            val tip = TooltipView(currentActivity, getString(R.string.tip_accounts))
            // Converts dp to pixels. At density 2.0 this gives 32 px left and right and 8 px top
            // and bottom.
            tip.setPadding(
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt()
            )
            tip.setTextSize(12.0f)

            // Waits until the button is about to draw, so its position is laid out before the
            // overlay anchors below it. The listener removes itself after one run.
            OneShotPreDrawListener.add(requireView().findViewById<Button>(R.id.spotify_connect), Runnable {
                val params = TooltipOverlayParams(
                    tip,
                    requireView().findViewById<Button>(R.id.spotify_connect)
                )
                    .dismissOnTouchAnchor(true)
                    .anchorClickable(true)
                    .dismissOnTouchOverlay(true)
                    .dismissOnTouchOutside(true)
                    .withTooltipPosition(TooltipPosition.BOTTOM)

                val tooltipOverlayPopup = TooltipOverlayPopup()
                tooltipOverlayPopup.show(params, currentActivity)
            })
        }
    }

    /**
     * Anchors above the setlists item of the activity's bottom navigation. Once this tip has been
     * seen, reaching one account asks for a review instead.
     */
    private fun showSetlistTooltip() {
        val sharedPreferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        val firstTip = sharedPreferences.getBoolean(
            getString(R.string.preference_tip_setlists), true
        )

        if (firstTip) {
            try {
                with(sharedPreferences.edit()) {
                    putBoolean(getString(R.string.preference_tip_setlists), false)
                    commit()
                }
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            val bottomView =
                currentActivity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById<View>(
                    R.id.bottom_setlists
                )
            val tip = TooltipView(
                currentActivity, getString(
                    R.string.tip_setlists
                )
            )
            tip.setPadding(
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt()
            )
            tip.setTextSize(12.0f)

            OneShotPreDrawListener.add(bottomView, Runnable {
                val params = TooltipOverlayParams(tip, bottomView)
                    .dismissOnTouchAnchor(true)
                    .anchorClickable(true)
                    .dismissOnTouchOverlay(true)
                    .dismissOnTouchOutside(true)
                    .withTooltipPosition(TooltipPosition.TOP)

                val tooltipOverlayPopup = TooltipOverlayPopup()
                tooltipOverlayPopup.show(params, currentActivity)
            })
        } else {
            requestReview()
        }
    }

    /**
     * Same flow as the setlist tip, but anchored to the playlists item. Once seen, reaching two
     * accounts asks for a review instead.
     */
    private fun showPlaylistTooltip() {
        val sharedPreferences = currentActivity.getPreferences(Context.MODE_PRIVATE)
        val firstTip = sharedPreferences.getBoolean(
            getString(R.string.preference_tip_playlists), true
        )

        if (firstTip) {
            try {
                with(sharedPreferences.edit()) {
                    putBoolean(getString(R.string.preference_tip_playlists), false)
                    commit()
                }
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            val bottomView =
                currentActivity.findViewById<BottomNavigationView>(R.id.nav_view).findViewById<View>(
                    R.id.bottom_playlists
                )
            val tip = TooltipView(
                currentActivity, getString(
                    R.string.tip_playlists
                )
            )
            tip.setPadding(
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt(),
                (16 * resources.displayMetrics.density).toInt(),
                (4 * resources.displayMetrics.density).toInt()
            )
            tip.setTextSize(12.0f)

            OneShotPreDrawListener.add(bottomView, Runnable {
                val params = TooltipOverlayParams(tip, bottomView)
                    .dismissOnTouchAnchor(true)
                    .anchorClickable(true)
                    .dismissOnTouchOverlay(true)
                    .dismissOnTouchOutside(true)
                    .withTooltipPosition(TooltipPosition.TOP)

                val tooltipOverlayPopup = TooltipOverlayPopup()
                tooltipOverlayPopup.show(params, currentActivity)
            })
        } else {
            requestReview()
        }
    }

    /**
     * Requests review info asynchronously, then launches the flow on success.
     */
    private fun requestReview() {
        val manager = ReviewManagerFactory.create(requireContext())
        val request = manager.requestReviewFlow()

        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                manager.launchReviewFlow(requireActivity(), reviewInfo)

                val bundle = Bundle()
                // Logged as soon as launch is called, without waiting for the flow to finish.
                firebaseAnalytics.logEvent(REVIEW_EVENT, bundle)
            } else {
                // A failed request is recorded only if it carries an exception; otherwise nothing
                // happens.
                request.exception?.let {
                    firebaseCrashlytics.recordException(it)
                }
            }
        }
    }
}
