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
        updateList(o)
    }

    fun updateList(it: List<ChipCategory>?) {
        // A null list leaves the current chips unchanged.
        if (it != null) {
            fragment.recyclerAdapterChips.submitList(it)
        }
    }

}
