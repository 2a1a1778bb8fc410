/*
 * Applies a style picked in the bottom sheet to FontPreviewFragment: it stores the style, redraws
 * the preview, runs the pro check and resets the download prompt and button.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.SelectionModel

/**
 * The screen being updated is the fragment held by the parent FontStyleClickListener.
 */
internal class FontStyleSelectionListener(private val parent: FontStyleClickListener,
                                 private val bottomSelector: BottomSheetSelector) : BottomSheetSelector.SelectionListener {

    /**
     * Position indexes the selector adapter's current list; the item argument is never read, so
     * that list must still match what was shown.
     */
    override fun onSelected(position: Int, item: Any?) {
        // Reads the selector adapter by position; entries that are not SelectionModel are ignored.
        val selection = bottomSelector.adapter.objectList[position]

        if (selection is SelectionModel) {
            // The style is set before updatePreview so the preview shows it.
            parent.fragment.fontStyle = selection.value
            parent.fragment.updatePreview()
            parent.fragment.showProRequired()

            // A new style hides the how-to-apply prompt and turns the action button back into
            // download.
            parent.fragment.setShowHowToApply(false)
            parent.fragment.actionButton?.text = parent.fragment.getString(R.string.download_font)
        }
    }
}
