package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.model.SelectionModel
import com.tortador.emuifontmanager.util.FontIconMapper

internal class FontListClickListener(val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val font = fragment.getFont()
        val items = mutableListOf<SelectionModel>()
        // With no font loaded, the sheet opens with an empty list.
        font?.getStyles()?.forEach { style ->
            items.add(SelectionModel(fragment.resolveStyleLabel(style), FontIconMapper.getStyleIcon(style), style))
        }
        val bottomSheet = BottomSheetSelector()
        bottomSheet.setListener(BottomSelectorItemListener(this, bottomSheet))
        bottomSheet.getAdapter().submitList(items)
        // Listener and items are set before the sheet is shown.
        bottomSheet.a(fragment.q(), BottomSheetSelector.getTag())
    }
}
