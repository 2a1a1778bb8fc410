package com.tortador.emuifontmanager.adapters

import android.widget.CompoundButton
import com.tortador.emuifontmanager.model.MultiSelectionModel

internal class CheckedChangeListener(private val item: MultiSelectionModel) : CompoundButton.OnCheckedChangeListener {
    /**
     * Writes straight into the list item, so the model keeps the state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        item.isSelected = isChecked
    }
}
