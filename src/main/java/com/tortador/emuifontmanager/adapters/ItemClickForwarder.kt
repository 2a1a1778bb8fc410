/*
 * Receives clicks from the nested font list and re-sends them from the card's holder, swapping the
 * given data for the card item at that position.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.card.BaseCard

class ItemClickForwarder internal constructor(private val owner: FontsCardViewHolder, private val data: BaseCard) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, data: Any?, view: View) {
        owner.callItemClick(position, this.data.items[position], view)
    }

}
