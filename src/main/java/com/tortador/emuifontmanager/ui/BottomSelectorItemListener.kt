package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.SelectionModel

/**
 * The screen being updated is the fragment held by the FontListClickListener.
 */
internal class BottomSelectorItemListener(private val fragment: FontListClickListener,
                                 private val bottomSelector: BottomSheetSelector) : BottomSheetSelector.SelectionListener {

    override fun onSelected(position: Int, item: Any?) {
        // Reads the selector adapter by position; entries that are not SelectionModel are ignored.
        val selection = bottomSelector.adapter.objectList[position]

        if (selection is SelectionModel) {
            // The style is set before updatePreview so the preview shows it.
            fragment.fragment.fontStyle = selection.value
            fragment.fragment.updatePreview()
            fragment.fragment.showProRequired()

            // A new style hides the how-to-apply prompt and turns the action button back into
            // download.
            fragment.fragment.setShowHowToApply(false)
            fragment.fragment.actionButton?.text = fragment.fragment.getString(R.string.download_font)
        }
    }
}
