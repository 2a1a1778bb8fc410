package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.card.QueryCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson
import com.tortador.emuifontmanager.util.getString

internal class HomeTrendingLambda(
    private val viewModel: HomeViewModel
) : () -> Unit {
    override fun invoke() = loadHomeSections()

    /**
     * Loads the trending card and five chip query cards in order. After each request it passes the
     * cards that have items, so sections appear as they arrive.
     */
    private fun loadHomeSections() {
        viewModel.proFontsResult.a(Resource.loading())
        // pendingRefresh stays true across the whole loop and is cleared only after favouriteFonts
        // is replaced.
        viewModel.pendingRefresh = true
        val categories = mutableListOf(
            TrendingCard(viewModel.getString(R.string.trending)),
            QueryCard(viewModel.fontRepository.chipOne().query, viewModel.fontRepository.chipOne().title),
            QueryCard(viewModel.fontRepository.chipTwo().query, viewModel.fontRepository.chipTwo().title),
            QueryCard(viewModel.fontRepository.chipThree().query, viewModel.fontRepository.chipThree().title),
            QueryCard(viewModel.fontRepository.chipFour().query, viewModel.fontRepository.chipFour().title),
            QueryCard(viewModel.fontRepository.chipFive().query, viewModel.fontRepository.chipFive().title)
        )
        for (card in categories) {
            // A card whose request yields no list keeps no items and is filtered out below.
            card.items.clear()
            (fromJson(executeRequest(card.buildUri()), card.dataType) as ArrayList<ApiFont>?)?.let {
                card.items.addAll(if (card is TrendingCard) it else kotlin.a.h.a(it))
            }
            // Publish the sections loaded so far, skipping empty ones
            viewModel.proFontsResult.a(
                Resource.success(
                    categories.filter { category -> category.items.isNotEmpty() }.toCollection(ArrayList())
                )
            )
        }
        // All six cards are stored, empty ones included; HomeFetchLambda passes favouriteFonts to
        // fontsUri.
        viewModel.favouriteFonts = categories
        viewModel.pendingRefresh = false
    }

}
