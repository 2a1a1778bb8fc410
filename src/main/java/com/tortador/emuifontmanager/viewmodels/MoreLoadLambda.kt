/*
 * Loads fonts of one category for the "more" screen, adds them to the list the view model
 * accumulates, and publishes that list.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.fire.billing.PurchaseTokenStore
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson

internal class MoreLoadLambda(
    private val viewModel: MoreViewModel,
    private val category: String
) : () -> Unit {
    override fun invoke() = fetchMoreData()

    private fun fetchMoreData() {
        try {
            // Trending and pro ignore paging. Any other category is a category query built from
            // page, subsets and categories.
            val uri = when (category) {
                TrendingCard.CARD_CATEGORY -> ApiEndpoints.trendingUri()
                // Pro fonts are requested with the purchase token and SKU stored for the
                // application.
                ProCard.CARD_CATEGORY -> ApiEndpoints.proFontsUri(token = PurchaseTokenStore.getToken(viewModel.getApplication<Application>()), sku = PurchaseTokenStore.getSku(viewModel.getApplication<Application>()))
                else -> ApiEndpoints.fontsUri(viewModel.page, viewModel.subsets, viewModel.categories)
            }
            val json = uri.executeRequest()
            // On a null parse nothing is added or posted.
            json.fromJson<ArrayList<ApiFont>>(ApiFont.typeToken)?.let {
                viewModel.fontsList.addAll(it)
                // The accumulated list object itself is posted, not a copy, so each call adds to
                // and republishes the same list.
                viewModel.moreFonts.postValue(Resource.success(viewModel.fontsList))
            }
        } catch (e: Exception) {
            // Any failure, from building the URI to parsing, is only logged; observers get no
            // error state.
            Logger.log(viewModel.tag, "Error getting more view model data: $e")
        }

    }
}
