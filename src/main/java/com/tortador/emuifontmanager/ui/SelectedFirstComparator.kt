/*
 * Orders selected items before unselected ones: false sorts before true, so negating isSelected
 * puts selected items first.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.model.MultiSelectionModel
import java.util.Comparator

class SelectedFirstComparator : Comparator<MultiSelectionModel> {
    override fun compare(o1: MultiSelectionModel, o2: MultiSelectionModel): Int =
            compareValues(!o1.isSelected, !o2.isSelected)
}
