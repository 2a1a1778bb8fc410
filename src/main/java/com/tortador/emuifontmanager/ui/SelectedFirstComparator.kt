package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.model.MultiSelectionModel
import java.util.Comparator

class SelectedFirstComparator<T> : Comparator<T> {
    /**
     * Negating the flag puts selected items first, since false sorts before true.
     */
    override fun compare(o1: T, o2: T): Int =
            compareValues(!(o1 as MultiSelectionModel).isSelected, !(o2 as MultiSelectionModel).isSelected)
}
