package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.CheckBox
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.MultiSelectionModel

class CheckBoxViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val checkBox: CheckBox = itemView.findViewById(R.id.muli_selector_checkBox)

    /**
     * The listener is replaced on every bind, before the box is set, so toggles (that setting one
     * included) write into the current item and never into the one bound before.
     */
    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is CheckBoxViewHolder || data !is MultiSelectionModel) return

        holder.checkBox.text = data.text
        holder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(data))
        holder.checkBox.isChecked = data.isSelected
    }
}
