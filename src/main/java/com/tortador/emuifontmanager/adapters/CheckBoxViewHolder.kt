package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.CheckBox
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.MultiSelectionModel

class CheckBoxViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val checkBox: CheckBox = itemView.findViewById(R.id.muli_selector_checkBox)

    /**
     * The listener is replaced on every bind so toggles write into the current item.
     */
    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is CheckBoxViewHolder || data !is MultiSelectionModel) return

        holder.checkBox.text = data.text
        holder.checkBox.isChecked = data.isSelected
        holder.checkBox.setOnCheckedChangeListener(CheckedChangeListener(data))
    }
}
