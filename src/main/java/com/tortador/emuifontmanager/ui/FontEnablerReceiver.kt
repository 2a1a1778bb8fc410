package com.tortador.emuifontmanager.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.workers.BroadcastManager

/**
 * Updates the install button from broadcasts whose actions are built from
 * FontEnablerFragment.actionPrefix().
 */
class FontEnablerReceiver(private val fragment: FontEnablerFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action

        // An action built with another prefix matches no branch and is ignored.
        when (action) {
            BroadcastManager.BroadcastActions.progressActionFor(FontEnablerFragment.actionPrefix()) -> {
                val data = intent?.getStringExtra(BroadcastManager.BroadcastActions.progressValueKey)

                // Progress text replaces the button label.
                fragment.installButton?.text = data
                Logger.log(fragment.TAG, "onReceive() ->  $data")
            }

            BroadcastManager.BroadcastActions.doneActionFor(FontEnablerFragment.actionPrefix()) -> {
                // Done and error both make the button clickable again; only done sets needsUpdate.
                fragment.needsUpdate = true
                fragment.installButton?.isClickable = true
                fragment.installButton?.text = "Continue"
            }

            BroadcastManager.BroadcastActions.errorActionFor(FontEnablerFragment.actionPrefix()) -> {
                fragment.needsUpdate = false
                fragment.installButton?.isClickable = true
                fragment.installButton?.text = "There was an error"
            }
        }
    }
}
