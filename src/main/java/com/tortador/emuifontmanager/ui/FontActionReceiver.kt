/*
 * Updates a font preview's action button from progress, done and error broadcasts. Each action
 * name is built from the fragment's current font itemId, so only broadcasts for that font match,
 * and any other action falls through the when. A progress broadcast shows the text it carries on
 * the button. A done broadcast re-enables the button, labels it for applying and shows the how-to
 * section. An error broadcast re-enables the button with an error label and hides that section.
 */
package com.tortador.emuifontmanager.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.workers.BroadcastManager

class FontActionReceiver(private val fragment :FontPreviewFragment) : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent?) {
        val actionName = intent?.action
        when(actionName){
            BroadcastManager.progressActionFor(fragment.font?.itemId) -> {
                val value = intent?.getStringExtra(BroadcastManager.progressValueKey)
                fragment.actionButton?.text = value
                Logger.log(fragment.TAG, "onReceive() ->  $value")
            }
            BroadcastManager.doneActionFor(fragment.font?.itemId) -> {
                fragment.setShowHowToApply(true)
                fragment.actionButton?.isClickable = true
                fragment.actionButton?.text = fragment.getString(R.string.apply_font)
            }
            BroadcastManager.errorActionFor(fragment.font?.itemId) -> {
                fragment.setShowHowToApply(false)
                fragment.actionButton?.isClickable = true
                fragment.actionButton?.text = fragment.getString(R.string.font_error)
            }
        }
    }

}
