/*
 * Presents a setlist search screen. The search box or the filter dialog sets the artist, city,
 * venue and year filters, startQuery resets paging and asks the view model for page 1, and a
 * scroll listener asks for later pages with the same filters. The view model's LiveData drives the
 * screen: setlists feed the adapter, accountsTotal is handed to it, and GetSetlists errors become
 * one snackbar message. Tapping sync on a row passes that setlist to the view model on a
 * background thread. The filter fields are fragment state shared by the search box, the dialog and
 * the pagination listener, and onAttach must run before onViewCreated so currentActivity is set.
 */
package com.zenromex.playsync.ui.setlists

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentSetlistsBinding
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.account.SetlistFMAccount
import com.zenromex.playsync.model.account.SetlistFMProfile
import com.zenromex.playsync.network.SetlistFM
import com.zenromex.playsync.ui.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson

import java.util.Calendar

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

import com.whiteelephant.monthpicker.MonthPickerDialog

import ua.naiksoftware.tooltips.TooltipOverlayParams
import ua.naiksoftware.tooltips.TooltipOverlayPopup
import ua.naiksoftware.tooltips.TooltipPosition
import ua.naiksoftware.tooltips.TooltipView

class SetlistsFragment : Fragment(),
    SetlistsAdapter.OnSetlistListener {

    /**
     * Bound into the layout in onCreateView, so the layout's data-binding expressions and this
     * fragment read the same view model instance.
     */
    val viewModel by viewModel<SetlistsViewModel>()

    /**
     * Set in onAttach and then used for inflation, preferences, dialogs, the snackbar anchor and
     * the keyboard service, so every later callback depends on onAttach having run first.
     */
    private lateinit var currentActivity: FragmentActivity

    private lateinit var adapter: SetlistsAdapter

    private lateinit var artistFilter: EditText
    private lateinit var cityFilter: EditText
    private lateinit var venueFilter: EditText
    private lateinit var yearFilter: Button
    private lateinit var filterDialog: AlertDialog

    /**
     * Active search filters, where null means the filter is not applied. startQuery and every
     * load-more call read them, so each later page is fetched with the same filters as page 1.
     */
    private var artist: String? = null
    private var city: String? = null
    private var venue: String? = null
    private var year: String? = null
    private var date: Long? = null

    /**
     * Created once in onViewCreated and reused: its text is replaced before each show, for both
     * errors and sync messages.
     */
    private lateinit var snackBar: Snackbar

    private val firebaseAnalytics: FirebaseAnalytics by inject()
    internal val firebaseCrashlytics: FirebaseCrashlytics by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = requireActivity()
    }

    /**
     * Runs on every resume, so returning to this fragment logs another screen view.
     */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            this.putString(
                FirebaseAnalytics.Param.SCREEN_NAME,
                "SetlistsFragment"
            )
            this.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@SetlistsFragment::class.simpleName)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSetlistsBinding.inflate(inflater, container, false).apply {
            this.viewModel = this@SetlistsFragment.viewModel
            this.lifecycleOwner = viewLifecycleOwner
        }

        // The fetch runs on every view creation, and its listeners run asynchronously after
        // onCreateView has already returned the root view.
        Firebase.remoteConfig.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    try {
                        // An account is only built when the view model has none yet. An existing
                        // account is passed back unchanged, so the fetched app id reaches only a
                        // newly created SetlistFMProfile.
                        Firebase.remoteConfig.getString("setlistfm_app_id").also { appId ->
                            this.viewModel.setSetlistFMAccount(
                                this.viewModel.setlistFMAccount.value
                                    ?: SetlistFMAccount(
                                        getString(R.string.unknown_account),
                                        false,
                                        SetlistFMProfile(appId)
                                    )
                            )
                        }
                    } catch (e: Exception) {
                        firebaseCrashlytics.recordException(e)
                    }
                } else {
                    // A fetch that completes without success is recorded with its exception, or
                    // "null" when it was cancelled, as the message.
                    firebaseCrashlytics.recordException(
                        RemoteException(
                            Gson().toJson(task.exception.toString())
                        )
                    )
                }
            }
            .addOnFailureListener {
                firebaseCrashlytics.recordException(it)
            }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment is the adapter's OnSetlistListener, so sync taps on rows come back to
        // onSetlistSync.
        this.adapter = SetlistsAdapter(
            this.currentActivity,
            this
        )
        val layoutManager = LinearLayoutManager(this.currentActivity)
        val recyclerView: RecyclerView = this.requireView().findViewById(R.id.search_list)
        recyclerView.layoutManager = layoutManager
        this.requireView().findViewById<RecyclerView>(R.id.search_list).adapter = this.adapter
        this.requireView().findViewById<RecyclerView>(R.id.search_list)
            .addOnScrollListener(object : SetlistPaginationListener(layoutManager) {
                override fun loadMoreItems() {
                    // startQuery resets the page to 1 and each call here advances it by one. For
                    // example, the third load-more after a search asks for page 4 with the current
                    // filters.
                    this@SetlistsFragment.currentPage += 1
                    this@SetlistsFragment.viewModel.loadSetlist(
                        this@SetlistsFragment.artist,
                        this@SetlistsFragment.currentPage,
                        this@SetlistsFragment.city,
                        this@SetlistsFragment.venue,
                        this@SetlistsFragment.year,
                        this@SetlistsFragment.date
                    )
                }

                // The listener reads these three values to decide whether to call loadMoreItems. A
                // null isLoading value counts as not loading.
                override val isLastPage: Boolean
                    get() = this@SetlistsFragment.viewModel.isLastPage

                override val isLoading: Boolean
                    get() = this@SetlistsFragment.viewModel.isLoading.value ?: false

                override val currentPageSize: Int
                    get() = this@SetlistsFragment.viewModel.currentPageSize
            })

        this.requireView().findViewById<SearchView>(R.id.search_view).apply {
            this.queryHint = getString(R.string.setlist_hint)
            // Keeps the search field expanded, so it is ready for typing without a tap on the
            // icon.
            this.isIconified = false
        }.setOnQueryTextListener(object : SearchView.OnQueryTextListener,
            androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A submitted query always becomes an artist search and clears every other filter,
                // so values set earlier through the dialog do not carry over.
                this@SetlistsFragment.artist = query
                this@SetlistsFragment.city = null
                this@SetlistsFragment.venue = null
                this@SetlistsFragment.year = null
                this@SetlistsFragment.date = null
                this@SetlistsFragment.startQuery()
                // Shown after a search because the filter hint only makes sense once results
                // exist; the preference flag limits it to one showing.
                showFilterTooltip()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing the box empties the results without starting a new load; partial edits
                // keep the current list.
                if (newText.isNullOrEmpty()) {
                    this@SetlistsFragment.viewModel.resetList()
                }
                return true
            }
        })

        // Inflated once with no parent and reused by every show of the dialog, so its fields keep
        // their last text until the filter button rewrites them.
        val filterDialogView =
            this.currentActivity.layoutInflater.inflate(R.layout.dialog_setlist_filter, null)
        this.artistFilter = filterDialogView.findViewById(R.id.artist_filter)
        this.cityFilter = filterDialogView.findViewById(R.id.city_filter)
        this.venueFilter = filterDialogView.findViewById(R.id.venue_filter)
        this.yearFilter = filterDialogView.findViewById(R.id.year_filter)
        this.yearFilter.setOnClickListener {
            val calendar = Calendar.getInstance()
            // The picker opens on the chosen year when one is set, and otherwise on the current
            // year.
            var yearDefault = calendar.get(Calendar.YEAR)
            year?.let {
                try {
                    // A year that does not parse leaves the default at the current year; the
                    // failure is only recorded.
                    yearDefault = Integer.parseInt(it)
                } catch (e: Exception) {
                    firebaseCrashlytics.recordException(e)
                }
            }

            // No date listener is passed. The chosen year only changes the button text, and the
            // year filter is taken from that text when the positive button is pressed.
            val dialog = MonthPickerDialog.Builder(currentActivity,
                null,
                yearDefault,
                calendar.get(Calendar.MONTH)
            )
                .showYearOnly()
                .setMinYear(1970)
                .setMaxYear(Calendar.getInstance().get(Calendar.YEAR))
                .setOnYearChangedListener { selectedYear ->
                    this@SetlistsFragment.yearFilter.text = selectedYear.toString()
                }

            dialog.build().show()
        }
        // The dialog is created once here and shown again by each filter button tap.
        this.filterDialog = MaterialAlertDialogBuilder(this.currentActivity)
            .setView(filterDialogView)
            .setPositiveButton(android.R.string.search_go) { _, _ ->
                this.artist = this.artistFilter.text?.let {
                    if (it.isNotEmpty()) it.toString() else null
                }
                this.city = this.cityFilter.text?.let {
                    if (it.isNotEmpty()) it.toString() else null
                }
                this.venue = this.venueFilter.text?.let {
                    if (it.isNotEmpty()) it.toString() else null
                }
                // The button shows the year placeholder string when no year is chosen. That text,
                // compared case-insensitively, maps back to null.
                this.year = this.yearFilter.text?.let {
                    if (!it.toString().equals(getString(R.string.year), true)
                    ) it.toString() else null
                }
                // With the artist field empty, artist is null and startQuery loads nothing, so an
                // artist is needed for any filtered search.
                this.startQuery()
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .create()

        this.requireView().findViewById<ImageButton>(R.id.filter_button).setOnClickListener {
            // The fields are refilled from the active filters before each show, so edits made in a
            // cancelled dialog are discarded.
            this.artistFilter.setText(artist ?: "")
            this.cityFilter.setText(city ?: "")
            this.venueFilter.setText(venue ?: "")
            this.yearFilter.setText(year ?: getString(R.string.year))
            this.filterDialog.show()
            this.artistFilter.requestFocus()
        }

        // Indefinite and anchored to the activity content view, so a message stays until the user
        // taps OK or the text.
        this.snackBar = Snackbar.make(
            this.currentActivity.findViewById(android.R.id.content),
            "",
            Snackbar.LENGTH_INDEFINITE
        )
        this.snackBar.setAction(android.R.string.ok) { snackBar.dismiss() }
        // Allows up to five lines, which leaves room for error messages that name several sources.
        this.snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).apply {
            this.maxLines = 5
            this.setOnClickListener {
                this@SetlistsFragment.snackBar.dismiss()
            }
        }

        this.viewModel.setlists.observe(this.viewLifecycleOwner, {
            if (it == null) {
                // A null list clears the adapter, as after resetList.
                this.adapter.submitList(null)
            } else {
                // A fresh list copy is passed, and the keyboard is hidden once results arrive.
                this.adapter.submitList(it.toMutableList())
                this.hideKeyboard()

                val bundle = Bundle().apply {
                    this.putString(
                        FirebaseAnalytics.Param.ITEM_LIST_NAME,
                        "setlists"
                    )
                }
                this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)
            }
        })

        this.viewModel.accountsTotal.observe(this.viewLifecycleOwner, {
            this.adapter.accountsTotal = it
        })

        this.viewModel.setlistErrors.observe(this.viewLifecycleOwner, {
            if (it != null) {
                // Only errors from fetching setlists are shown here; errors from other actions are
                // ignored by this observer.
                val errors = it.filter { error ->
                    error.actionType == ActionType.GetSetlists
                }
                if (errors.isNotEmpty()) {
                    // Joins the source names as "A, B and C"
                    val errorMessage = errors.map { error ->
                        error.sourceType.name
                    }.run {
                        val max = size - 1
                        // The size is only a capacity hint. With one source, max is 0 and only the
                        // first name is written; with two, the loop is empty and the result is "A
                        // and B".
                        buildString(this@run.size * 4) {
                            if (max >= 0) {
                                append(this@run[0])
                            }
                            for (idx in 1 until max) {
                                append(", ")
                                append(this@run[idx])
                            }
                            if (max > 0) {
                                append(" and ")
                                append(this@run[max])
                            }
                        }
                    }
                    snackBar.setText(getString(R.string.setlists_error, errorMessage)).show()
                }
            }
        })

        this.showUseTooltip()

        // A "group" argument fills the search box and submits it, which runs onQueryTextSubmit and
        // so starts an artist search on open.
        this.arguments?.getString("group")?.let {
            this.requireView().findViewById<SearchView>(R.id.search_view).setQuery(it, true)
        }
    }

    private var currentPage: Int = 1

    /**
     * Starts a new search from page 1 with the current filters and logs it as a search event.
     */
    private fun startQuery() {
        this.hideKeyboard()

        // Nothing is loaded when no artist is set.
        this.artist?.let {
            this.currentPage = 1
            // The list is reset before page 1 is requested, so results from the previous search
            // are not mixed with the new ones.
            this.viewModel.resetList()
            this.viewModel.loadSetlist(
                it,
                this.currentPage,
                this.city,
                this.venue,
                this.year,
                this.date
            )

            val bundle = Bundle().apply {
                this.putString(FirebaseAnalytics.Param.SEARCH_TERM, it)
                this.putString(
                    FirebaseAnalytics.Param.ITEM_LIST_NAME,
                    "setlists"
                )
            }

            this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
        }
    }

    /**
     * Hides the tapped view, starts the sync off the main thread, shows which setlist was started
     * and logs the selection. The ad call that follows requires the host activity to be a
     * MainActivity.
     */
    override fun onSetlistSync(setlist: SetlistFM, position: Int, view: View) {
        setlist?.let {
            // The passed view is hidden, so the same control cannot be tapped again while that row
            // is shown.
            view?.visibility = View.GONE

            // syncSetlist runs on a new plain thread for each tap, so several syncs can run at
            // once.
            Thread {
                this.viewModel.syncSetlist(it)
            }.start()

            // Built from the artist sort name, venue name and event date, and used both in the
            // snackbar text and as the analytics item name.
            val setlistDetails = "${it.artist.sortName} at ${it.venue.name} ${it.eventDate}"
            this.snackBar.setText(getString(R.string.setlists_started, setlistDetails)).show()

            val bundle = Bundle().apply {
                this.putString(
                    FirebaseAnalytics.Param.ITEM_LIST_NAME,
                    "setlists"
                )
                this.putString(FirebaseAnalytics.Param.ITEM_NAME, setlistDetails)
            }
            this.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)

            (currentActivity as MainActivity).showIntersticialAd()
        }
    }

    /**
     * Shows the search hint once: the preference flag is true until it is first read here and is
     * then set to false.
     */
    private fun showUseTooltip() {
        val sharedPref = currentActivity.getPreferences(Context.MODE_PRIVATE)
        if (sharedPref.getBoolean(getString(R.string.preference_tip_search), true)) {
            try {
                with(sharedPref.edit()) {
                    putBoolean(getString(R.string.preference_tip_search), false)
                    // commit writes synchronously, so the flag is stored before the popup appears;
                    // a failure is only recorded and the tooltip still shows this time.
                    commit()
                }
            } catch (e: Exception) {
                firebaseCrashlytics.recordException(e)
            }

            val tooltip = TooltipView(
                this.currentActivity,
                this.getString(R.string.tip_setlists_search)
            ).apply {
                // Converts 16dp and 4dp into pixels. For example, a density of 2.0 gives 32px
                // horizontal and 8px vertical padding.
                val padding = (16 * this@SetlistsFragment.resources.displayMetrics.density).toInt()
                val paddingSmall = (4 * this@SetlistsFragment.resources.displayMetrics.density).toInt()
                this.setPadding(padding, paddingSmall, padding, paddingSmall)
                this.setTextSize(12f)
            }

            // The popup is deferred until the search view is about to draw, when it has a position
            // to anchor to.
            OneShotPreDrawListener.add(
                this.requireView().findViewById(R.id.search_view),
                Runnable {
                    TooltipOverlayPopup().show(
                        TooltipOverlayParams(
                            tooltip,
                            this@SetlistsFragment.requireView().findViewById<SearchView>(R.id.search_view)
                        ).dismissOnTouchAnchor(true)
                            .anchorClickable(true)
                            .dismissOnTouchOverlay(true)
                            .dismissOnTouchOutside(true)
                            .withTooltipPosition(TooltipPosition.BOTTOM),
                        this.currentActivity
                    )
                }
            )
        }
    }

    /**
     * Same one-time pattern as showUseTooltip, keyed by its own preference and anchored below the
     * filter button.
     */
    private fun showFilterTooltip() {
        val sharedPref = currentActivity.getPreferences(Context.MODE_PRIVATE)
        if (sharedPref.getBoolean(getString(R.string.preference_tip_filter), true)) {
            try {
                with(sharedPref.edit()) {
                    putBoolean(getString(R.string.preference_tip_filter), false)
                    commit()
                }
            } catch (e: Exception) {
                this@SetlistsFragment.firebaseCrashlytics.recordException(e)
            }

            val tooltip = TooltipView(
                this.currentActivity,
                this.getString(R.string.tip_setlists_filter)
            ).apply {
                val padding = (16 * this@SetlistsFragment.resources.displayMetrics.density).toInt()
                val paddingSmall = (4 * this@SetlistsFragment.resources.displayMetrics.density).toInt()
                this.setPadding(padding, paddingSmall, padding, paddingSmall)
                this.setTextSize(12f)
            }

            // Deferred until the filter button is about to draw, so the tooltip can be placed
            // relative to it.
            OneShotPreDrawListener.add(
                this.requireView().findViewById(R.id.filter_button),
                Runnable {
                    TooltipOverlayPopup().show(
                        TooltipOverlayParams(
                            tooltip,
                            this@SetlistsFragment.requireView().findViewById<ImageButton>(R.id.filter_button)
                        ).dismissOnTouchAnchor(true)
                            .anchorClickable(true)
                            .dismissOnTouchOverlay(true)
                            .dismissOnTouchOutside(true)
                            .withTooltipPosition(TooltipPosition.BOTTOM),
                        this.currentActivity
                    )
                }
            )
        }
    }

    /**
     * Forces the soft keyboard via toggleSoftInput, so calling it while the keyboard is open
     * toggles it.
     */
    fun showKeyboard() {
        val inputMethodManager =
            this.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * Called before each search and when results arrive. Any failure is recorded and never reaches
     * the caller.
     */
    private fun hideKeyboard() {
        try {
            val inputMethodManager =
                this.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            this.currentActivity.currentFocus?.apply {
                // Nothing is hidden when no view has focus.
                inputMethodManager.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            this.firebaseCrashlytics.recordException(e)
        }
    }
}
