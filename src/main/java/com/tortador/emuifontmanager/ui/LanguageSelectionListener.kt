/*
 * Forwards any bottom-sheet language pick to the owning fragment, ignoring position and value.
 */
package com.tortador.emuifontmanager.ui

class LanguageSelectionListener(private val owner: LanguageSelectorFragment) : LanguageSelectorBottomSheet.SelectionListener {
    override fun onSelected(position: Int, value: Any?) {
        owner.onLanguageSelected()
    }
}
