/*
 * Resets the script languages to their defaults, whatever rows are checked, then notifies the
 * sheet's listener and closes the sheet.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.ScriptLanguages

internal class LanguageSelectorDefaultListener(private val parent: LanguageSelectorBottomSheet)
    : View.OnClickListener {
    override fun onClick(v: View) {
        // Languages are reset before notifying, so the listener sees the default set.
        ScriptLanguages.refreshLanguages()
        parent.listener?.onSelected(0, null)
        parent.dismiss()
    }
}
