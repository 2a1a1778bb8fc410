/*
 * Holds the how-to-apply steps and a UnifiedAdItem content value, and starts HowToApplyLoadLambda
 * through ThreadRunner at construction. It extends AndroidViewModel directly rather than
 * BaseViewModel.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.tortador.emuifontmanager.util.ThreadRunner

class HowToApplyViewModel(application: Application) : AndroidViewModel(application) {

    internal val tag = "HowToApplyViewModel"

    val steps: MutableLiveData<ArrayList<Any>> = MutableLiveData()

    val content: MutableLiveData<UnifiedAdItem> = MutableLiveData()

    init {
        loadContent()
    }

    private fun loadContent() {
        ThreadRunner.runInBackground(HowToApplyLoadLambda(this))
    }

}
