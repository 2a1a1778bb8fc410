/*
 * Applies a weight picked in the bottom sheet to FontPreviewFragment, in the same steps as a style
 * pick.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.SelectionModel

internal class FontWeightSelectionListener(private val parent: FontWeightClickListener, private val bottomSheet: BottomSheetSelector) : BottomSheetSelector.SelectionListener {
    override fun onSelected(position: Int, item: Any?) {
        // The item is looked up by position. Anything that isn't a SelectionModel casts to null
        // and the tap is ignored.
        val weight = bottomSheet.adapter.objectList[position] as? SelectionModel
        weight?.let {
            // Set before updatePreview so the redraw sees it; the item argument of onSelected is
            // never read.
            parent.fragment.fontWeight = it.value
            parent.fragment.updatePreview()
            parent.fragment.showProRequired()
            parent.fragment.setShowHowToApply(false)
            // A new weight resets the action button to the download label and hides the
            // how-to-apply hint.
            parent.fragment.actionButton?.text = parent.fragment.getString(R.string.download_font)
        }
    }
}
