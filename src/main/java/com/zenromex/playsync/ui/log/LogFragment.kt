package com.zenromex.playsync.ui.log

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenromex.playsync.R
import com.zenromex.playsync.databinding.FragmentLogBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

class LogFragment : Fragment() {

    val viewModel: LogViewModel by viewModel()

    private lateinit var adapter: LogAdapter
    private lateinit var currentActivity: FragmentActivity

    private val firebaseAnalytics by inject<FirebaseAnalytics>()
    private val firebaseCrashlytics by inject<FirebaseCrashlytics>()

    /*
    * Runs when this fragment attaches to an activity context.
    */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView and onViewCreated, so currentActivity is set before
        // hideKeyboard reads it.
        currentActivity = requireActivity()
    }

    /*
    * Logs a screen view whenever this fragment is active.
    */
    override fun onResume() {
        super.onResume()
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, "LogFragment")
            // The class name comes from the runtime type, so a subclass reports its own name.
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, this@LogFragment::class.simpleName)
        }
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /*
    * Inflates the layout and binds the view model to it.
    */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLogBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        // LiveData in the layout updates only while this view's lifecycle is active.
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    /*
    * Sets up the error list and fills it from the database.
    */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = LogAdapter()

        // Binding the adapter to the error list.
        view.findViewById<RecyclerView>(R.id.log_list).layoutManager = LinearLayoutManager(this.currentActivity)
        view.findViewById<RecyclerView>(R.id.log_list).adapter = adapter

        // Opening the log marks every stored error as read. The write runs on the IO dispatcher,
        // so it may not have finished when the observer below attaches.
        viewModel.markAllAsRead()

        // Adding an observer. This will update/replace the current errors.
        viewModel.playlistErrors.observe(viewLifecycleOwner, Observer {
            adapter.submitList(it)

            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, "errors")
            }
            // Logged on every emission, including the first one delivered on attach.
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_SEARCH_RESULTS, bundle)
        })

        hideKeyboard()
    }

    /*
    * Hides keyboard that opens when this fragment is attached to the activity.
    */
    private fun hideKeyboard() {
        try {
            val inputMethodManager = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = currentActivity.currentFocus
            // With no focused view there is no window token, so nothing is hidden.
            currentFocus?.run {
                // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        } catch (e: Exception) {
            // Failures are recorded and swallowed so view setup still completes.
            firebaseCrashlytics.recordException(e)
        }
    }
}
