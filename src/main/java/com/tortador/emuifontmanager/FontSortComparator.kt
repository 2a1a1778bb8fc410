/*
 * Orders categories by isSelected, descending, by passing the second argument first to
 * compareValues.
 */
package com.tortador.emuifontmanager

import com.tortador.emuifontmanager.model.ChipCategory

class FontSortComparator : Comparator<ChipCategory> {
    override fun compare(o: ChipCategory, o1: ChipCategory): Int = compareValues(
        o1.isSelected,
        o.isSelected
    )
}
