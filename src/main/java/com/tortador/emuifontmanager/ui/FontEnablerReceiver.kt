/*
 * Turns install progress, completion and failure broadcasts into changes on the enabler fragment's
 * install button and update flag.
 */
package com.tortador.emuifontmanager.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.workers.BroadcastManager

/**
 * Updates the install button from broadcasts whose actions are built from
 * FontEnablerFragment.getApkName().
 */
class FontEnablerReceiver(private val fragment: FontEnablerFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action

        // The three action strings are rebuilt from the APK name for each broadcast. A null
        // intent, or an action matching none of them, is ignored.
        when (action) {
            BroadcastManager.progressActionFor(FontEnablerFragment.getApkName()) -> {
                // The progress extra becomes the button text as is, so a missing extra yields null
                // text.
                val data = intent?.getStringExtra(BroadcastManager.progressValueKey)

                fragment.installButton?.text = data
                Logger.log(fragment.TAG, "onReceive() ->  $data")
            }

            // Completion and error both make the button clickable again; they differ only in the
            // needsUpdate value and the label.
            BroadcastManager.doneActionFor(FontEnablerFragment.getApkName()) -> {
                fragment.needsUpdate = true
                fragment.installButton?.isClickable = true
                fragment.installButton?.text = "Continue"
            }

            BroadcastManager.errorActionFor(FontEnablerFragment.getApkName()) -> {
                fragment.needsUpdate = false
                fragment.installButton?.isClickable = true
                fragment.installButton?.text = "There was an error"
            }
        }
    }
}
