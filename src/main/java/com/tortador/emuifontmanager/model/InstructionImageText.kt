/*
 * Adapter item for an instruction with image and text. hwtVer is the only required argument;
 * folder defaults to FONT and lang to eng.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem

class InstructionImageText(val title: String = "", val description: String? = null, val folder: String = "FONT", val hwtVer: String, val lang: String = "eng") : ViewTypeItem {
    companion object {
        private val imageTextKey = "instruction.image.text".hashCode()
        val viewType: Int get() = imageTextKey
    }

    override val viewType: Int get() = imageTextKey

}
