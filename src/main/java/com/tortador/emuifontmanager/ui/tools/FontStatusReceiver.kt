package com.tortador.emuifontmanager.ui.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.workers.BroadcastManager

/**
 * Switches the create button between done and error states, based on broadcasts sent for the
 * current font.
 */
class FontStatusReceiver(val fragment: CreateFontFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        fragment.apply {
            // Actions are built from the current font name, so a broadcast for any other font
            // matches neither branch and changes nothing.
            when (intent?.action) {
                BroadcastManager.doneActionFor(ttfViewModel.fontName) -> {
                    // The button now opens how-to-apply
                    fontCreated = true
                    createHwtButton.isClickable = true
                    // Allow to select a new TTF/OTF
                    selectTtfButton.isClickable = true
                    // Change text to show its done
                    createHwtButton.text = getString(R.string.apply_font)
                }
                BroadcastManager.errorActionFor(ttfViewModel.fontName) -> {
                    // The button starts another creation
                    fontCreated = false
                    createHwtButton.isClickable = true
                    // Allow to select a new TTF/OTF
                    selectTtfButton.isClickable = true
                    // Change text to show the error
                    createHwtButton.text = getString(R.string.font_error)
                }
            }
        }
    }
}
