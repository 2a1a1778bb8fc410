/*
 * Loads one page of the font catalogue for the home screen, filtered by the view model's page,
 * subsets and selected categories, and appends it to the list the view model keeps.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson

internal class HomeFetchLambda(
    private val viewModel: HomeViewModel,
    private val startOver: Boolean
) : () -> Unit {
    override fun invoke() = fetchList()

    private fun fetchList() {
        val json =  ApiEndpoints.fontsUri(viewModel.page, viewModel.subsets, viewModel.selectedCategories).executeRequest()
        val data = json.fromJson<ArrayList<ApiFont>>(ApiFont.typeToken)
        // A null parse means the request or the decoding failed. The error is shown only while
        // nothing has loaded yet, so a failed later page leaves the fonts already on screen in
        // place.
        if (data == null) {
            if (viewModel.fonts.isEmpty()) {
                viewModel.fontsResult.postValue(Resource.error("NETWORK"))
            }
        } else {
            viewModel.fonts.addAll(data)
            // On starting over only this page goes out. Otherwise the whole accumulated list does,
            // e.g. 20 + 20 = 40 fonts after two pages of 20.
            if (startOver) viewModel.fontsResult.postValue(Resource.success(data))
            else viewModel.fontsResult.postValue(Resource.success(ArrayList(viewModel.fonts)))
        }
    }
}
