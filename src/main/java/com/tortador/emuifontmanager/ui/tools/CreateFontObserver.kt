/*
 * Forwards each non-null file and string pair from the observed LiveData to
 * CreateFontFragment.previewFromFile for the held fragment.
 */
package com.tortador.emuifontmanager.ui.tools

import android.arch.lifecycle.Observer
import java.io.File

class CreateFontObserver(private val fragment: CreateFontFragment) : Observer<Pair<File, String>> {

    override fun onChanged(data: Pair<File, String>?) {
        data?.let {
            CreateFontFragment.previewFromFile(fragment, it.first, it.second)
        }
    }
}
