/*
 * Shows the playlists screen. It binds PlaylistsViewModel to the layout, feeds the view model's
 * playlists into a PlaylistsAdapter, and turns the error, loading and share-link LiveData into a
 * snackbar, a stopped refresh spinner and a share chooser. The adapter reports item actions back
 * through onPlaylistSync and onPlaylistShare, which start view-model work on new threads.
 * currentActivity is captured in onAttach and must be set before onViewCreated builds the adapter,
 * snackbar and dialogs. Analytics events are logged on resume, on every non-null list, on swipe
 * refresh and on sync.
 */
package com.zenromex.playsync.ui.playlists

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentPlaylistsBinding
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.Playlist
import com.zenromex.playsync.ui.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class PlaylistsFragment: Fragment(), PlaylistsAdapter.OnPlaylistListener {

    /**
     * Set in onAttach and used as the context for the adapter, layout manager, snackbar root,
     * dialog and keyboard service, so none of these may be built before the fragment is attached.
     */
    private lateinit var currentActivity: FragmentActivity

    private lateinit var adapter: PlaylistsAdapter
    /**
     * A single indefinite snackbar is reused for every error report, and only its text is replaced
     * each time errors arrive.
     */
    private lateinit var snackBar: Snackbar

    // Inject view model facade
    val viewModel: PlaylistsViewModel by viewModel()

    // Inject Firebase instances
    val firebaseAnalytics: FirebaseAnalytics by inject()
    private val firebaseCrashlytics: FirebaseCrashlytics by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attach happens before onCreateView and onViewCreated, so the activity is already held
        // when those callbacks need it.
        currentActivity = requireActivity()
    }

    override fun onResume() {
        super.onResume()
        val screenName = "PlaylistsFragment"
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        // this::class.simpleName reports the runtime class, while the screen name above is a fixed
        // string.
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this::class.simpleName)
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentPlaylistsBinding.inflate(inflater, container, false)

        // Set binding view model
        binding.viewModel = viewModel
        // With the view's lifecycle owner, binding expressions follow LiveData only while the view
        // exists.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment passes itself as the OnPlaylistListener, so item actions come back to
        // onPlaylistSync and onPlaylistShare.
        adapter = PlaylistsAdapter(currentActivity, this)

        // Set adapter
        requireView().findViewById<RecyclerView>(R.id.playlists_list).layoutManager = LinearLayoutManager(currentActivity)
        requireView().findViewById<RecyclerView>(R.id.playlists_list).adapter = adapter

        // The snackbar is anchored to the activity's content view, not the fragment's view, and
        // its OK action only dismisses it.
        snackBar = Snackbar.make(currentActivity.findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE).apply {
            setAction(android.R.string.ok) {
                dismiss()
            }
        }

        // Set multiline snack bar view and on click dismiss
        snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).apply {
            // Up to five lines are allowed because the combined message can hold as many as three
            // newline-separated parts.
            maxLines = 5
            setOnClickListener {
                snackBar.dismiss()
            }
        }

        // A null value clears the adapter. A non-null list is copied into a new mutable list and
        // submitted, and a VIEW_SEARCH_RESULTS event is logged each time. The scroll to position 0
        // is posted so it runs after this callback returns.
        viewModel.playlists.observe(viewLifecycleOwner, Observer { playlists ->
            if (playlists == null) {
                // Display no playlists view
                adapter.submitList(null)
            } else {
                // Display playlists
                adapter.submitList(playlists.toMutableList())

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "playlists")
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)

                // Scroll to top
                requireView().findViewById<RecyclerView>(R.id.playlists_list).post {
                    (requireView().findViewById<RecyclerView>(R.id.playlists_list).layoutManager as LinearLayoutManager).scrollToPosition(0)
                }
            }
        })

        // LiveData for accounts total
        viewModel.accountsTotal.observe(viewLifecycleOwner, Observer {totalAccounts ->
            adapter.accountsTotal = totalAccounts
        })

        // LiveData for playlist error
        viewModel.playlistErrors.observe(viewLifecycleOwner, Observer {playlistErrors ->
            var errorMessage: String? = null

            // Check if we got an error while fetching the playlists
            val accountErrors = playlistErrors?.filter { playlistError -> playlistError.actionType == ActionType.GetPlaylists }

            // Check if we got accounts in error
            if (accountErrors?.isNotEmpty() == true) {
                // For errors from sources A, B and C, services is [A, B, C] and the text becomes
                // "A, B and C". A single source gives just "A".
                val services = accountErrors.map { playlistError -> playlistError.sourceType.name }

                // Format services
                val formattedServices = if (services.count() > 1)
                    "${services.dropLast(1).joinToString(", ")} and ${services.last()}"
                else services.joinToString()

                // errorMessage starts as null, so the elvis operator supplies "" for the first
                // part. Each part appends its own trailing newline.
                errorMessage = (errorMessage ?: "") + getString(R.string.playlists_error, formattedServices) + "\n"
            }

            // Check if we got an error while sharing playlist link
            val shareErrors = playlistErrors?.filter { playlistError -> playlistError.actionType == ActionType.SharePlaylist }

            if (shareErrors?.isNotEmpty() == true) {
                // The ids are joined the same way as the services, so [1, 2] becomes "1 and 2".
                val ids = shareErrors.map { playlistError -> playlistError.id }

                // Format ids
                val formattedIds = if (ids.count() > 1)
                    "${ids.dropLast(1).joinToString(", ")} and ${ids.last()}"
                else ids.joinToString()

                errorMessage = (errorMessage ?: "") + getString(R.string.share_error, formattedIds) + "\n"
            }

            // Check if we got an error while importing playlist
            val importErrors = playlistErrors?.filter { playlistError -> playlistError.actionType == ActionType.ImportPlaylist }

            if (importErrors?.isNotEmpty() == true) {
                // Import errors add one fixed message with no ids and no trailing newline.
                errorMessage = (errorMessage ?: "") + getString(R.string.import_error)
            }

            // The snackbar appears only if at least one of the three action types matched. A null
            // or empty error list, or errors of other action types, leaves it unchanged.
            if (errorMessage != null) {
                snackBar.setText(errorMessage).show()
            }
        })
        // Only a false value acts, by stopping the refresh spinner. A true value is ignored.
        viewModel.playlistLoading.observe(viewLifecycleOwner, Observer {
            run {
                if (!it)
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
            }
        })
        viewModel.playlistShareLink.observe(viewLifecycleOwner, Observer {
            run {
                // Each non-null link opens a chooser for a plain-text send intent carrying the
                // link and a subject. A null value does nothing.
                if(it != null) {
                    val sendIntent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
                        putExtra(Intent.EXTRA_TEXT, it)
                        type = "text/plain"
                    }

                    val shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_playsync))
                    startActivity(shareIntent)
                }
            }
        })

        // Make swipe refresh real sensitive
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setDistanceToTriggerSync(300)
        // A swipe reloads through viewModel.loadPlaylists and logs a SEARCH event. The spinner
        // stops when playlistLoading later emits false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeContainer).setOnRefreshListener {
            viewModel.loadPlaylists()

            // Log swipe to refresh event
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "playlists")
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        }

        // Hide keyboard on fragment loading
        hideKeyboard()

        // Skim all arguments
        arguments?.let {
            // If receiving a new playlist message
            it.getString("sync")?.let { importPlaylistId ->

                // Display alert dialog
                MaterialAlertDialogBuilder(currentActivity)
                        .setTitle("Playlist received")
                        .setMessage("Do your want to sync it?")
                        .setPositiveButton(android.R.string.yes) { _, _ ->
                            viewModel.importPlaylist(importPlaylistId)
                        }
                        .setNegativeButton(android.R.string.no, null)
                        .show()
            }
        }
    }

    /**
     * syncPlaylist runs on a new plain thread, off the main thread. The event logging and the
     * interstitial ad run at once on the calling thread without waiting for the sync. The cast
     * throws if the host activity is not a MainActivity.
     */
    override fun onPlaylistSync(playlist: Playlist, position: Int) {
        if (playlist != null) {
            Thread(Runnable {
                viewModel.syncPlaylist(playlist)
            }).start()

            // Log select playlist event
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "playlists")
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, playlist.name)
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

            (currentActivity as MainActivity).showIntersticialAd()
        }
    }

    /**
     * sharePlaylist also runs on a new thread and receives the analytics instance id along with
     * the playlist. Unlike sync, no event is logged here and no ad is shown.
     */
    override fun onPlaylistShare(playlist: Playlist, position: Int) {
        if (playlist != null) {
            Thread(Runnable {
                viewModel.sharePlaylist(firebaseAnalytics.firebaseInstanceId, playlist)
            }).start()
        }
    }

    /**
     * Hides the soft keyboard for whichever view currently holds focus in the activity. If no view
     * is focused, nothing happens. Any exception is recorded to Crashlytics instead of being
     * thrown.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager =
                currentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            currentActivity.currentFocus?.let { focusedView ->
                inputMethodManager.hideSoftInputFromWindow(
                    focusedView.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
            firebaseCrashlytics.recordException(e)
        }
    }

}
