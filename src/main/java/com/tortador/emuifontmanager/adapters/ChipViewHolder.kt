/*
 * Shows a ChipCategory as a chip whose selection lives in the row view's isSelected flag; bindItem
 * copies the category's flag in and sets the label and icon, and updateSelection turns the flag
 * into a colour and deletability.
 */
package com.tortador.emuifontmanager.adapters

import android.support.v4.content.ContextCompat
import android.view.View
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.ChipCategory
import com.pchmn.materialchips.ChipView

class ChipViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val chip: ChipView = itemView.findViewById(R.id.chip)

    /**
     * Made once per holder; the listeners read adapterPosition at click time, so they stay right
     * after rebinding.
     */
    init {
        chip.setOnChipClicked(ChipSelectListener(this, itemView))
        chip.setOnDeleteClicked(ChipDeleteListener(this, itemView))
    }

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is ChipViewHolder || data !is ChipCategory) return

        holder.itemView.isSelected = data.isSelected
        val icon = ContextCompat.getDrawable(holder.chip.context, data.iconRes)

        holder.chip.setLabel(data.title)
        holder.chip.setAvatarIcon(icon)

        updateSelection(holder)
    }

    /**
     * A payload bind only restyles from the current flag; the click listeners change just the
     * flag, so the colours follow here or on a full bind.
     */
    override fun bindPayloads(holder: BaseViewHolder, pos: Int, payloads: MutableList<Any>) {
        super.bindPayloads(holder, pos, payloads)
        if (holder is ChipViewHolder) updateSelection(holder)
    }

    private fun updateSelection(holder: ChipViewHolder) {
        with(holder) {
            if (itemView.isSelected) {
                chip.setChipBackgroundColor(ContextCompat.getColor(chip.context, R.color.chipActive))
                chip.setDeletable(true)
            } else {
                chip.setChipBackgroundColor(ContextCompat.getColor(chip.context, R.color.chipInactive))
                chip.setDeletable(false)
            }
        }
    }
}
