/*
 * Loads the next page of fonts for a category when the list scrolls near its end. It sets the view
 * model's page and then applies the category again. Trending and pro categories never page.
 */
package com.tortador.emuifontmanager.ui

import android.support.v7.widget.RecyclerView
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.util.EndlessScrollListener
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.viewmodels.MoreViewModel

class MoreLoadListener(
        private val fragment: MoreFragment,
        private val category: String?,
        private val viewModel: MoreViewModel
) : EndlessScrollListener.OnLoadMoreListener {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        /**
         * Make sure we do not load more pages for the trending and pro categories
         */
        if (category != TrendingCard.CARD_CATEGORY && category != ProCard.CARD_CATEGORY) {
            Logger.log(fragment.TAG, "Loading page $page")
            // The page is assigned first, so it is in place when setCategory runs.
            viewModel.page = page
            viewModel.setCategory(category)
        }
    }
}
