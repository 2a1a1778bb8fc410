/*
 * Fetches the details and links of one font and publishes them through the view model's
 * selectedFont, starting with a loading state.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFontWithLinks
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson

internal class HomeItemLambda(
    private val viewModel: HomeViewModel,
    private val itemId: String
) : () -> Unit {
    override fun invoke() = fetchItem()

    private fun fetchItem() {
        viewModel.selectedFont.postValue(Resource.loading())
        val json = ApiEndpoints.fontUri(itemId).executeRequest()
        // Another font may have been selected while the request ran; this answer is then dropped
        // and nothing more is posted, so it cannot replace the newer selection.
        if (viewModel.selectedFontId != itemId) return
        json.fromJson<ApiFontWithLinks>(ApiFontWithLinks.typeToken)?.let {
            viewModel.selectedFont.postValue(Resource.success(it))
        } ?: kotlin.run {
            viewModel.selectedFont.postValue(
                Resource.error(
                    "NETWORK"
                )
            )
        }
    }
}
