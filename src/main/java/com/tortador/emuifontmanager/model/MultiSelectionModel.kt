/*
 * Adapter item for a multi-choice list. Its selection flag starts false and can be changed, and
 * its view type is hashed from its own fixed key string.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem

class MultiSelectionModel(val text: String, val value: String) : ViewTypeItem {
    var isSelected: Boolean = false

    companion object {
        private val selectionKey = "muli..selection.model".hashCode()
        val viewType: Int get() = MultiSelectionModel.selectionKey
    }

    override val viewType: Int get() = MultiSelectionModel.selectionKey

}
