/*
 * Asks the API whether the signed-in user has marked a font as favourite and posts the Result
 * boolean into FavouriteViewModel.favourite. With no signed-in user nothing is posted, and
 * exceptions are only logged.
 */
package com.tortador.emuifontmanager.viewmodels

import com.tortador.emuifontmanager.uri.ApiEndpoints
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.executeRequest
import com.tortador.emuifontmanager.util.parseJsonObject

class FavouriteStatusLoader(val viewModel: FavouriteViewModel, val fontId: String?) : () -> Unit {

    override fun invoke() {
        loadStatus()
    }

    private fun loadStatus() {
        try {
            AuthUtils.currentUser?.let {
                // A null fontId is sent as an empty string, and a null parsed object posts null.
                val isFavourite = ApiEndpoints.isFavouriteUri(it.uid, fontId
                        ?: "").executeRequest().parseJsonObject()?.getBoolean("Result")

                Logger.log(viewModel.tag,"Font id: $fontId , isFavourite: $isFavourite")
                viewModel.favourite.postValue(isFavourite)
            }
        } catch (e: Exception) {
            Logger.log(viewModel.tag,"Error getting getFavInfo for $fontId, e: $e")
        }
    }
}
