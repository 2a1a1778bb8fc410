/*
 * Loads the home screen's font sections for HomeViewModel when invoked: one trending card and five
 * category cards, fetched one after another. Each request blocks through executeRequest, so invoke
 * must run off the main thread. After every card a success result with the non-empty cards so far
 * is posted, and at the end the same cards are handed to addProFonts.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.card.QueryCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson
import com.tortador.emuifontmanager.util.string

internal class HomeCardsLambda(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() = loadHomeSections()

    /**
     * Loads the trending card and five chip query cards in order. After each request it passes the
     * cards that have items, so sections appear as they arrive.
     */
    private fun loadHomeSections() {
        viewModel.cardsResult.postValue(Resource.loading())
        // pendingRefresh stays true across the whole loop and is cleared only after the last card
        // has loaded.
        viewModel.pendingRefresh = true
        val cards = mutableListOf(
            TrendingCard(viewModel.string(R.string.trending)),
            QueryCard(viewModel.fontRepository.handwriting.title, viewModel.fontRepository.handwriting.category),
            QueryCard(viewModel.fontRepository.display.title, viewModel.fontRepository.display.category),
            QueryCard(viewModel.fontRepository.sansSerif.title, viewModel.fontRepository.sansSerif.category),
            QueryCard(viewModel.fontRepository.serif.title, viewModel.fontRepository.serif.category),
            QueryCard(viewModel.fontRepository.monospace.title, viewModel.fontRepository.monospace.category)
        )
        // Each pass builds a new filtered list to post, though the card objects inside are shared
        // with earlier posts.
        for (card in cards) {
            // A card whose request yields no list keeps no items and is filtered out below.
            card.items.clear()
            // A null parse result leaves the card empty; trending keeps its order while category
            // lists are shuffled on every load.
            card.buildUri().executeRequest().fromJson<ArrayList<ApiFont>>(card.dataType)?.let {
                card.items.addAll(if (card is TrendingCard) it else it.shuffled())
            }
            // Publish the sections loaded so far, skipping empty ones
            viewModel.cardsResult.postValue(
                Resource.success(
                    cards.filter { it.items.isNotEmpty() }.toCollection(ArrayList())
                )
            )
        }
        // Example: if only trending and serif returned fonts, both the last post and addProFonts
        // get those two cards, in card order.
        viewModel.addProFonts(cards.filter { it.items.isNotEmpty() }.toCollection(ArrayList()))
        viewModel.pendingRefresh = false
    }

}
