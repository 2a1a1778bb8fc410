/*
 * Adapter item for an instruction button. Title and subtitle both default to empty, and its view
 * type is a hash of a fixed key.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem

class InstructionButton(val title: String = "", val subTitle: String = "") : ViewTypeItem {
    companion object {
        private val buttonKey = "instruction.button".hashCode()
        val viewType: Int get() = buttonKey
    }

    override val viewType: Int get() = buttonKey

}
