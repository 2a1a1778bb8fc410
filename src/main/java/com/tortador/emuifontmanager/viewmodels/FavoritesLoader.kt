/*
 * Fetches the signed-in user's favourite fonts and posts each outcome into the view model's
 * favoriteFonts, using postValue because it runs as a background job. Every run posts loading
 * first, then a success or error state.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.fromJson

class FavoritesLoader(val viewModel: FavoritesFontsViewModel) : () -> Unit {

    override fun invoke() {
        loadFavorites()
    }

    private fun loadFavorites() {
        try {
            viewModel.favoriteFonts.postValue(Resource.loading())
            val userId = AuthUtils.currentUser?.uid
            if (userId != null){
                val data = ApiEndpoints.favouritesUri(userId).executeRequest().fromJson<ArrayList<ApiFont>>(ApiFont.typeToken)
                // A null parse result is reported as NETWORK and an empty list as EMPTY_DATA, so
                // success always carries at least one font.
                if (data == null){
                    viewModel.favoriteFonts.postValue(Resource.error("NETWORK"))
                } else if (data.isEmpty()) {
                    viewModel.favoriteFonts.postValue(Resource.error("EMPTY_DATA"))
                } else {
                    viewModel.favoriteFonts.postValue(Resource.success(data))
                }
            } else {
                // With no signed-in user there is no id to query.
                viewModel.favoriteFonts.postValue(Resource.error("NO_FAVORITES"))
            }
        } catch (e: Exception){
            // Any exception from the request or the parsing replaces the loading state with
            // STATUS_ERROR.
            viewModel.favoriteFonts.postValue(Resource.error("STATUS_ERROR"))
            Logger.log(viewModel.tag,"Error getting favorites fonts: $e")
        }
    }
}
