/*
 * A data-free list item that is identified only by its own fixed view type.
 */
package com.tortador.emuifontmanager.fire.billing

import com.tortador.emuifontmanager.adapter.ViewTypeItem

class ThanksSku: ViewTypeItem {

    override val viewType: Int get() {
        return thanksHash
    }

    companion object {
        @JvmStatic
        val thanksHash = "sku.thanks".hashCode()
    }
}
