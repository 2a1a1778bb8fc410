/*
 * Passes each page requested by EndlessScrollListener to the view model and loads it with
 * loadChips(false), without the page 1 reset done by ChipsItemCheckListener.
 */
package com.tortador.emuifontmanager.ui

import android.support.v7.widget.RecyclerView
import com.tortador.emuifontmanager.util.EndlessScrollListener
import com.tortador.emuifontmanager.util.Logger

class ChipsPageChangeListener(private val fragment: ChipsFontFragment) : EndlessScrollListener.OnLoadMoreListener {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        Logger.log(fragment.logTag, "Loading page $page")
        fragment.viewModel?.page = page
        fragment.viewModel?.loadChips(false)
    }
}
