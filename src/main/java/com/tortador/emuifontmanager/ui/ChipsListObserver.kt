package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import com.tortador.emuifontmanager.model.ChipCategory

/**
 * An observer for the list of chips
 *
 * @param fragment the {@link Fragment} used to create the listener
 */
internal class ChipsListObserver(private val fragment: ChipsFontFragment) : Observer<List<ChipCategory>> {
    override fun onChanged(o: List<ChipCategory>?) {
        // A non-List value throws ClassCastException. Element types are not checked by this cast.
        updateList(o as List<ChipCategory>?)
    }

    fun updateList(it: List<ChipCategory>?) {
        // A null list leaves the current chips unchanged.
        if (it != null) {
            fragment.recyclerAdapterChips.submitList(it)
        }
    }

}
