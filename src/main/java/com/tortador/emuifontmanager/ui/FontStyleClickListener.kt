/*
 * Opens a bottom sheet listing the preview font's styles, each labelled and iconed through the
 * fragment and FontIconMapper, and hands the user's pick to FontStyleSelectionListener.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.model.SelectionModel
import com.tortador.emuifontmanager.util.FontIconMapper

/**
 * The fragment is public so that FontStyleSelectionListener can reach and update it through this
 * listener.
 */
internal class FontStyleClickListener(val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val font = fragment.font
        val items = mutableListOf<SelectionModel>()
        // With no font loaded, the sheet opens with an empty list.
        font?.styles?.forEach { style ->
            items.add(SelectionModel(fragment.getStyleLabel(style), FontIconMapper.getStyleIcon(style), style))
        }
        val bottomSheet = BottomSheetSelector()
        bottomSheet.listener = FontStyleSelectionListener(this, bottomSheet)
        bottomSheet.adapter.submitList(items)
        // Listener and items are set before the sheet is shown.
        bottomSheet.show(fragment.fragmentManager, BottomSheetSelector.tag)
    }
}
