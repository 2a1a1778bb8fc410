/*
 * Runs a font search for one query and reports it through searchResults, which first goes to
 * loading and then to a success or error state.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson

internal class SearchLoadLambda(
    private val viewModel: SearchViewModel,
    private val query: String
) : () -> Unit {
    override fun invoke() = searchFonts()
    
    private fun searchFonts() {
        viewModel.searchResults.postValue(Resource.loading())
        try {
            val json =
                ApiEndpoints.searchUri(query = query).executeRequest()
            val data = json.fromJson<ArrayList<ApiFont>>(ApiFont.typeToken)
            // Errors are told apart: null means the fetch or the decoding failed, an empty list
            // means no font matched, and a thrown exception gives a separate status error.
            if (data == null) {
                viewModel.searchResults.postValue(Resource.error("NETWORK"))
            } else if (data.isEmpty()) {
                viewModel.searchResults.postValue(Resource.error("EMPTY_DATA"))
            } else {
                viewModel.searchResults.postValue(Resource.success(data))
            }
        } catch (e: Exception) {
            viewModel.searchResults.postValue(Resource.error("STATUS_ERROR"))
            Logger.log(viewModel.tag, "Error getting search view model data: $e")
        }
    }
}
