/*
 * Hosts the bottom-navigation screens and sets up app-wide work around them. onCreate applies the
 * theme and connects the bottom bar to the nav host. It then starts the ads SDK, opens onboarding
 * when a stored flag is unset, and binds a tab badge to the view model's unread playlist errors.
 * It also sends VIEW intents to a destination chosen by the URI's last path segment and starts
 * loading an interstitial. The settings menu item builds a dialog whose controls write
 * preferences, delete accounts, reset remote config and cookies, or open the licenses and
 * onboarding screens. The interstitial field is shared: loading fills it, and showing clears it
 * and starts the next load.
 */
package com.zenromex.playsync.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.CookieManager
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.zenromex.playsync.R
import com.zenromex.playsync.ui.onboarding.OnboardingActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class MainActivity : AppCompatActivity() {

    private val viewModel: MainViewModel by viewModel()
    private val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()
    /**
     * Null before any load succeeds, after a failed load, and once an ad has appeared;
     * showIntersticialAd does nothing while it is null.
     */
    private var interstitial: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme runs before super.onCreate and setContentView so the views inflated here use
        // AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        this.actionBar?.hide()

        val navController = findNavController(R.id.nav_host_fragment)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        navView.setupWithNavController(navController)

        MobileAds.initialize(this) {}

        // getPreferences returns a file scoped to this activity, so the onboarding and offline
        // token flags are shared only with the other getPreferences calls in this class.
        val sharedPref = getPreferences(Context.MODE_PRIVATE)
        // The flag defaults to true, so a missing key counts as first launch. If the commit
        // throws, the error is recorded and onboarding still starts, but the flag stays unset and
        // onboarding opens again on the next launch.
        if (sharedPref.getBoolean(getString(R.string.preference_show_onboarding), true)) {

            try {
                with(sharedPref.edit()) {
                    putBoolean(getString(R.string.preference_show_onboarding), false)
                    commit()
                }
            } catch (exception: Exception) {
                firebaseCrashlytics.recordException(exception)
            }

            startActivity(
                Intent(
                    this,
                    OnboardingActivity::class.java,
                )
            )
        }

        // Create badge
        // The badge belongs to the fourth bottom tab. The menu must have at least four items or
        // getItem throws.
        val itemId = navView.menu.getItem(3).itemId
        // Create the badge or obtain existing one
        val badge = navView.getOrCreateBadge(itemId)

        // Subscribe our badge to the update of unread playlist errors
        viewModel.unreadPlaylistErrors.observe(this, Observer { playlistErrors ->
            playlistErrors?.let {
                // A null list leaves the badge unchanged. An empty list hides it, and a list of
                // three errors shows the badge with the number 3.
                if (playlistErrors.size > 0) {
                    badge.isVisible = true
                    badge.number = it.size
                } else {
                    badge.isVisible = false
                }
            }
        })

        val action: String? = intent?.action
        val data: Uri? = intent?.data

        // For a URI ending in "Sync", lowercasing with Locale.ROOT matches "sync" and opens the
        // playlists tab with the "data" query value under the key "sync". A missing query
        // parameter puts null in the bundle, and an unknown segment leaves the start destination
        // in place.
        if (action == Intent.ACTION_VIEW && data != null && data.lastPathSegment != null) {
            when (data.lastPathSegment?.lowercase(Locale.ROOT)) {
                "setlists" -> navController.navigate(
                    R.id.bottom_setlists,
                    bundleOf("group" to data.getQueryParameter("group"))
                )

                "playlists" -> navController.navigate(R.id.bottom_playlists)
                "sync" -> navController.navigate(
                    R.id.bottom_playlists,
                    bundleOf("sync" to data.getQueryParameter("data"))
                )
            }
        }

        // The load starts at creation so that an ad may already be held when showIntersticialAd is
        // called.
        loadIntersticialAd()
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.top_nav_menu, menu)
        // Returning true makes the inflated top menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.top_settings -> {
                // The dialog and its listeners are built again on every selection of the settings
                // item.
                val dialogView = layoutInflater.inflate(R.layout.dialog_accounts_settings, null)

                val alertDialog = MaterialAlertDialogBuilder(this)
                    .setView(dialogView)
                    .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.cancel() }
                    .create()

                // Each toggle is saved at once with commit; on failure the error goes to
                // Crashlytics and the switch keeps its new position.
                dialogView.findViewById<Switch>(R.id.offline_token)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        try {
                            with(getPreferences(Context.MODE_PRIVATE).edit()) {
                                putBoolean(
                                    getString(R.string.preference_offline_token),
                                    isChecked
                                )
                                commit()
                            }
                        } catch (exception: Exception) {
                            firebaseCrashlytics.recordException(exception)
                        }
                    }

                dialogView.findViewById<Button>(R.id.delete_data).setOnClickListener {
                    viewModel.deleteAllAccounts()
                }

                dialogView.findViewById<Button>(R.id.delete_cookies).setOnClickListener {
                    // reset drops fetched and active values, and the fetch starts once it is done.
                    // fetch(0) ignores the minimum fetch interval, and activate only runs on
                    // success, so defaults stay in effect if the fetch fails.
                    Firebase.remoteConfig.reset().addOnCompleteListener {
                        Firebase.remoteConfig.fetch(0).addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                Firebase.remoteConfig.activate()
                            }
                        }
                    }

                    // Cookie removal starts without waiting for the remote config reset; its
                    // callback only logs.
                    CookieManager.getInstance().removeAllCookies { Log.d("removeAllCookies", "All cookies removed") }
                }

                dialogView.findViewById<TextView>(R.id.terms_and_conditions)
                    .movementMethod = LinkMovementMethod.getInstance()

                dialogView.findViewById<Button>(R.id.license_information)
                    .setOnClickListener {
                        startActivity(
                            Intent(
                                this,
                                OssLicensesMenuActivity::class.java,
                            )
                        )
                    }

                dialogView.findViewById<Button>(R.id.onboarding)
                    .setOnClickListener {
                        startActivity(
                            Intent(
                                this,
                                OnboardingActivity::class.java,
                            )
                        )
                    }

                try {
                    val sharedPref = getPreferences(Context.MODE_PRIVATE)
                    // The listener is already attached, so if the stored value differs from the
                    // switch's current state, setting it fires the listener, which writes the same
                    // value back.
                    dialogView.findViewById<Switch>(R.id.offline_token).isChecked =
                        sharedPref.getBoolean(getString(R.string.preference_offline_token), true)
                } catch (exception: Exception) {
                    firebaseCrashlytics.recordException(exception)
                }

                alertDialog.show()

                // Log screen view
                firebaseAnalytics.setCurrentScreen(
                    this,
                    alertDialog::class.simpleName,
                    alertDialog::class.simpleName
                )

                // Returning true marks the item as handled; every other id goes to the superclass.
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each call starts a new load, and the callback replaces the field with the loaded ad or with
     * null. After a failure nothing can be shown until another load is started.
     */
    private fun loadIntersticialAd() {

        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(this,
            "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    interstitial = null
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitial = ad
                }
            })
    }

    fun showIntersticialAd() {
        interstitial?.let {
            // The callback is attached before show. When the ad appears, the field is cleared so
            // the same ad cannot be shown twice, and the next one starts loading. Dismissal and
            // failure to show do nothing, so an ad that failed to show stays in the field and is
            // tried again on the next call.
            it.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    interstitial = null
                    loadIntersticialAd()
                }

                override fun onAdDismissedFullScreenContent() {}

                override fun onAdFailedToShowFullScreenContent(error: AdError) {}

            }

            it.show(this)
        }
    }
}
