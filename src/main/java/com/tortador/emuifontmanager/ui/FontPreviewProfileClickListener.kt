/*
 * Wires a click in the font preview to profile navigation.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R

/**
 * Opens the profile destination with arguments from ProfileFragment.createArguments(true).
 */
class FontPreviewProfileClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The view argument is not used, so every view sharing this listener opens the same
        // destination with the same arguments.
        fragment.findNavController().navigate(R.id.profileFragment, ProfileFragment.createArguments(true))
    }
}
