/*
 * Opens a bottom sheet of the weights offered for the fragment's current style, so the weight list
 * depends on the style chosen first; picks go to FontWeightSelectionListener.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.model.SelectionModel
import com.tortador.emuifontmanager.util.FontIconMapper

internal class FontWeightClickListener(val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val font = fragment.font
        val items = mutableListOf<SelectionModel>()
        // Only weights of the currently chosen style are listed. If no style matches, the sheet is
        // empty.
        val style = font?.weights?.find { it.style == fragment.fontStyle }
        // Labels are capitalized while the raw weight stays the value, so "bold" shows as "Bold"
        // and stores "bold".
        style?.weightValues?.forEach { weight ->
            items.add(SelectionModel(weight.capitalize(), FontIconMapper.getWeightIcon(weight), weight))
        }
        val bottomSheet = BottomSheetSelector()
        // Positions passed to onSelected index into this list.
        bottomSheet.adapter.submitList(items)
        bottomSheet.listener = FontWeightSelectionListener(this, bottomSheet)
        bottomSheet.show(fragment.fragmentManager, BottomSheetSelector.tag)
    }
}
