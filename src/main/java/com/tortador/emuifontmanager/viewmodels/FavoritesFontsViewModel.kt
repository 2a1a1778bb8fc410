/*
 * Exposes the favourite fonts as a LiveData of Resource and starts loading them as soon as the
 * view model is built. Construction logs the request and hands a FavoritesLoader to
 * ThreadRunner.runInBackground, which posts the loading, error or success states back into
 * favoriteFonts.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ThreadRunner

class FavoritesFontsViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "MoreViewModel"

    val favoriteFonts: MutableLiveData<Resource<ArrayList<ApiFont>>> = MutableLiveData()

    init {
        fetchFavorites()
    }

    private fun fetchFavorites() {
        Logger.log(tag,"Requesting favorites fonts")
        ThreadRunner.runInBackground(FavoritesLoader(this))
    }

}
