/*
 * Checks the error log screen. Two errors stored in the repository show as a badge on the log tab,
 * then as rows with item, action and message, relative time and service icon. They are cleared by
 * the delete button. The repository is injected through Koin and written inside io before the
 * activity starts.
 */
package com.zenromex.playsync

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenromex.playsync.model.ActionType
import com.zenromex.playsync.model.PlaylistError
import com.zenromex.playsync.model.SourceType
import com.zenromex.playsync.repository.PlaylistRepository
import com.zenromex.playsync.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.robolectric.Robolectric
import java.util.Date

class LogTest : AppTest(), KoinComponent {
    private val repository: PlaylistRepository by inject()

    @Test
    fun errorLog() {
        // Both errors are dated relative to now, so the rows read "5 minutes ago" and "2 hours
        // ago".
        val now = System.currentTimeMillis()
        // Stored newest first, listed by their time.
        io {
            repository.setError(PlaylistError(SourceType.Spotify, ActionType.GetPlaylists, "Unauthorized", "Road Trip", time = Date(now - 5 * 60_000)))
            repository.setError(PlaylistError(SourceType.Deezer, ActionType.AddTrack, "Not found", "Yesterday", time = Date(now - 2 * 3600_000)))
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = activity.findViewById<BottomNavigationView>(R.id.nav_view).getOrCreateBadge(R.id.bottom_log)
        // The badge counts the two unread errors.
        Harness.waitFor { badge.isVisible && badge.number == 2 }

        activity.findViewById<View>(R.id.bottom_log).performClick()
        // The log list exists only once the tab is open, hence the null-safe lookup while waiting
        // for its two rows.
        Harness.waitFor { activity.findViewById<RecyclerView>(R.id.log_list)?.childCount == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.log_list)
        // The Spotify error, five minutes old, is the newer and comes first; its second line joins
        // the action type and message with a colon.
        assertEquals(listOf("Road Trip", "GetPlaylists: Unauthorized", "5 minutes ago"), texts(list.getChildAt(0)))
        assertEquals(listOf("Yesterday", "AddTrack: Not found", "2 hours ago"), texts(list.getChildAt(1)))
        assertTrue(list.getChildAt(0).findViewById<View>(R.id.spotify_image).isShown)
        assertTrue(list.getChildAt(1).findViewById<View>(R.id.deezer_image).isShown)
        // Opening the log has marked them read.
        Harness.waitFor { !badge.isVisible }

        activity.findViewById<View>(R.id.delete_log).performClick()
        // Once the log is deleted the list is hidden and the empty-state title shows in its place.
        Harness.waitFor { !list.isShown }
        assertTrue(activity.findViewById<View>(R.id.log_background_title).isShown)
    }

    /**
     * Reads a row's item, error and date texts, in that order.
     */
    private fun texts(row: View) =
        listOf(R.id.row_item, R.id.row_error, R.id.row_date).map { row.findViewById<TextView>(it).text.toString() }
}
