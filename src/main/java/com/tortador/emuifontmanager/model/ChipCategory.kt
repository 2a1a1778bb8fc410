package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem

/**
 * If isSelected is not given, the chip starts unselected.
 */
class ChipCategory(val category : String, val title : String, val iconRes : Int, var isSelected: Boolean = false) : ViewTypeItem {
    companion object {
        private val chipKey = "chip.font.category".hashCode()
        val viewType : Int get() = ChipCategory.chipKey
    }

    override val viewType: Int get() = ChipCategory.chipKey

    /**
     * Only category decides equality, so chips differing in title, icon or selection still
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChipCategory) return false

        if (category != other.category) return false

        return true
    }

    override fun hashCode(): Int {
        return category.hashCode()
    }

    /**
     * Prints only the category, not the title.
     */
    override fun toString(): String {
        return category
    }

}
