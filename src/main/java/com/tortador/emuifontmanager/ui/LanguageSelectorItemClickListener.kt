/*
 * Reports a tapped language row to the sheet's listener with its position and item, then closes
 * the sheet; ScriptLanguages is left unchanged.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.adapter.FontAdapter

class LanguageSelectorItemClickListener(private val parent: LanguageSelectorBottomSheet) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        // Notifies first, then dismisses, even when no listener is set.
        parent.listener?.onSelected(position, item)
        parent.dismiss()
    }
}
