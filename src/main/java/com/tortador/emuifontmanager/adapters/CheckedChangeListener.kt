package com.tortador.emuifontmanager.adapters

import android.widget.CompoundButton
import com.tortador.emuifontmanager.model.MultiSelectionModel

internal class CheckedChangeListener(private val item: Any) : CompoundButton.OnCheckedChangeListener {
    /**
     * Writes straight into the list item, so the model keeps the state; any other item type throws
     * ClassCastException.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        (item as MultiSelectionModel).isSelected = isChecked
    }
}
