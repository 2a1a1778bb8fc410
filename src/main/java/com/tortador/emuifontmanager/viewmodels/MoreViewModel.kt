package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ThreadRunner

class MoreViewModel(application: Application) : BaseViewModel(application) {

    internal val tag = "MoreViewModel"

    val moreFonts: MutableLiveData<Resource<ArrayList<ApiFont>>> = MutableLiveData()
    val fontsList = ArrayList<ApiFont>()

    var page = 1

    val subsets = ScriptLanguages.getCurrentLanguages()

    var categories: List<Any> = ArrayList()

    private var category: String? = null

    /**
     * A null category is ignored. Otherwise it replaces the filter and starts a load; another
     * category than the last one starts over from its first page, without the old results.
     */
    fun setCategory(newCategory: String?){
        newCategory?.let{
            if (it != category) {
                fontsList.clear()
                page = 1
            }
            category = it
            loadCategory(it)
        }
    }

    private fun loadCategory(category: String) {
        // The filter always holds exactly the one category most recently set. The page number is
        // kept as setCategory left it.
        categories = listOf(category)
        Logger.log(tag,"Requesting more for category $categories, page $page")
        ThreadRunner.runInBackground(MoreLoadLambda(this, category))
    }

}
