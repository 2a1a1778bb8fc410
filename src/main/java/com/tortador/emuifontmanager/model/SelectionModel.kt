package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem

/**
 * iconRes defaults to 0. The view type comes from its own key string.
 */
class SelectionModel(val text: String, val iconRes: Int = 0, val value: String) : ViewTypeItem {

    companion object {
        private val selectionKey = "selection.model".hashCode()
        val viewType: Int get() = selectionKey
    }

    override val viewType: Int get() = selectionKey

}
