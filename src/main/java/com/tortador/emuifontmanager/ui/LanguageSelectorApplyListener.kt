/*
 * Saves the checked rows of the language sheet as the current script languages, then notifies the
 * sheet's listener and closes the sheet.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.MultiSelectionModel

internal class LanguageSelectorApplyListener(private val parent: LanguageSelectorBottomSheet) : View.OnClickListener {
    override fun onClick(v: View) {
        // Every entry is cast to MultiSelectionModel, and any other type throws
        // ClassCastException.
        val items = parent
                .adapter
                .objectList
        // Keeps list order: rows A checked, B unchecked and C checked give the values of A and C,
        // in that order.
        val list = items
                .filter { (it as MultiSelectionModel).isSelected }
                .map { (it as MultiSelectionModel).value }

        // Values are stored before the listener is told.
        ScriptLanguages.setCurrentLanguages(list)
        parent.listener?.onSelected(0, null)
        parent.dismiss()
    }
}
