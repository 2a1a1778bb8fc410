/*
 * Closes the language sheet without touching ScriptLanguages or the rows' checked state.
 */
package com.tortador.emuifontmanager.ui

import android.view.View

internal class LanguageSelectorCancelListener(private val parent: LanguageSelectorBottomSheet)
    : View.OnClickListener {
    override fun onClick(v: View) {
        // Closes without calling the selection listener, so nothing is reported.
        parent.dismiss()
    }
}
