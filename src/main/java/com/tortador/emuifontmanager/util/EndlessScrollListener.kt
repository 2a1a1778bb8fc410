/*
 * Scroll listener that requests the next page when the last visible position comes within five
 * items of the end. It reads positions from the layout manager passed to setLayoutManager, so that
 * call must come first; without it the total stays 0 and nothing is requested. A loading flag
 * blocks further requests until the item count grows, and a shrinking count resets the page
 * counter.
 */
package com.tortador.emuifontmanager.util

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var previousTotal = 0
    private var loading = true
    private val visibleThreshold = 5
    private val startingPage = 0
    private var currentPage = 1

    private var layoutManager: RecyclerView.LayoutManager? = null

    private var onLoadMoreListener: OnLoadMoreListener? = null


    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    fun setCurrentPage(page: Int?) {
        if (page != null) {
            currentPage = page
        }
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        this.layoutManager = layoutManager
    }

    /**
     * Returns the largest of the per-span last positions, or 0 for an empty array; for example,
     * [7, 9, 8] gives 9.
     */
    fun findMax(lastVisibleItemPositions: IntArray): Int {
        var max = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                max = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > max) {
                max = lastVisibleItemPositions[i]
            }
        }
        return max
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = layoutManager?.itemCount ?: 0

        lastVisibleItemPosition = when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
                // get maximum element within the list
                findMax(lastVisibleItemPositions)
            }
            is GridLayoutManager -> (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            else -> 0
        }

        // A smaller count means the data was replaced, so paging restarts from startingPage and
        // the baseline follows the new count; loading is re-armed only when the list is empty.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage
            this.previousTotal = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }

        // Growth past the baseline means the requested page has arrived, which frees the listener
        // to ask again.
        if (loading && totalItemCount > previousTotal) {
            loading = false
            previousTotal = totalItemCount
        }


        // Example: with 20 items and last visible position 16, 16 + 5 > 20, so the page advances
        // to 2 and loading stays set until more items arrive.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            if (onLoadMoreListener != null) {
                onLoadMoreListener!!.onLoadMore(currentPage, totalItemCount, recyclerView)
            }
            loading = true
        }
    }

    /**
     * Returns the page, baseline and loading flag to their initial values.
     */
    fun reset() {
        this.currentPage = 1
        this.previousTotal = 0
        this.loading = true
    }

    interface OnLoadMoreListener {
        fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
    }

}
