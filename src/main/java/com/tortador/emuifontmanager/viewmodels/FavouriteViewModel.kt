/*
 * Holds one font's favourite flag and runs status loads and toggles through ThreadRunner.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.util.ThreadRunner

class FavouriteViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "FavouriteViewModel"

    val favourite: MutableLiveData<Boolean> = MutableLiveData()

    fun loadFavouriteStatus(fontId: String?) {
        // Posting null first means toggleFavourite does nothing until the status load posts a
        // value.
        favourite.postValue(null)
        ThreadRunner.runInBackground(FavouriteStatusLoader(this, fontId))
    }

    fun toggleFavourite(fontId: String?){
        ThreadRunner.runInBackground(FavouriteToggler(this, fontId))
    }
}
