package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import com.tortador.emuifontmanager.model.ChipCategory

/**
 * An observer for the list of chips
 *
 * @param fragment the {@link Fragment} used to create the listener
 */
internal class ChipsListObserver(private val fragment: ChipsFontFragment) : Observer<List<ChipCategory>> {
    override fun onChanged(chips: List<ChipCategory>?) {
        updateList(chips)
    }

    fun updateList(chips: List<ChipCategory>?) {
        // A null list leaves the current chips unchanged.
        if (chips != null) {
            fragment.recyclerAdapterChips.submitList(chips)
        }
    }

}
