/*
 * Runs font searches. Each non-null query is logged and handed to SearchLoadLambda through
 * ThreadRunner, and searchResults is the LiveData observers read. A null query starts nothing, and
 * starting a new search does not cancel an earlier one.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ThreadRunner

class SearchViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "SearchViewModel"

    val searchResults: MutableLiveData<Resource<ArrayList<ApiFont>>> = MutableLiveData()

    private fun searchFonts(query: String) {
        Logger.log(tag,"Requesting for query $query")
        ThreadRunner.runInBackground(SearchLoadLambda(this, query))
    }

    fun search(query: String?) {
        query?.let {
            searchFonts(it)
        }
    }

}
