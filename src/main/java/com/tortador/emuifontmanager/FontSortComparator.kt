package com.tortador.emuifontmanager

import com.tortador.emuifontmanager.model.ChipCategory

class FontSortComparator<T> : Comparator<T> {
    /**
     * The arguments are swapped so selected categories sort before unselected ones.
     */
    override fun compare(o: T, o1: T): Int = compareValues(
        (o1 as ChipCategory).isSelected,
        (o as ChipCategory).isSelected
    )
}
