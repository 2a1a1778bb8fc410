/*
 * Forwards each non-null Boolean from LiveData to FontPreviewFragment.setPro and ignores nulls.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer

internal class FontLoadingObserver(private val fragment: FontPreviewFragment): Observer<Boolean> {
    override fun onChanged(value: Boolean?) {
        value?.let {
            fragment.setPro(it)
        }
    }
}
