package com.zenromex.playsync.ui.setlists

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the user nears the end of the list. The subclass tells whether a page
 * is loading or the last one is in, so a scroll never starts a second request or goes past the end.
 */
abstract class SetlistPaginationListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    abstract fun loadMoreItems()
    abstract val isLastPage: Boolean
    abstract val isLoading: Boolean
    abstract val currentPageSize: Int

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isLoading || isLastPage) return
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // The next page is asked for a few rows before the end, so it is usually in before the
        // user gets there. A list shorter than the last page is an empty or reset one.
        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount - THRESHOLD &&
            firstVisibleItemPosition >= 0 &&
            totalItemCount >= currentPageSize
        ) {
            loadMoreItems()
        }
    }

    companion object {
        private const val THRESHOLD = 5
    }
}
