/*
 * Abstract AndroidViewModel base; its onCleared override only calls the superclass implementation.
 */
package com.tortador.emuifontmanager.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

abstract class BaseViewModel(application: Application): AndroidViewModel(application) {

    override fun onCleared() {
        super.onCleared()
    }
}
