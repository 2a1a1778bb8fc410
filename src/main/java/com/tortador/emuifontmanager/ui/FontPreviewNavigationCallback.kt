/*
 * Finishes the fix-button flow: when the font check completes, it uses the click listener's
 * fragment to navigate to the font enabler destination.
 */
package com.tortador.emuifontmanager.ui

import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.huawei.FontChecker

class FontPreviewNavigationCallback(private val clickListener: FontPreviewButtonsClickListener) : FontChecker.FontCheckCallback {
    override fun onFontCheckFinished() {
        clickListener.fragment.findNavController().navigate(R.id.fontEnablerFragment)
    }
}
