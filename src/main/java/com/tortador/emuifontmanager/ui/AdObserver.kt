/*
 * Rebuilds the how-to list when a non-null ad arrives, so that buildItems places the ad just
 * before the last step.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import com.tortador.emuifontmanager.model.UnifiedAdItem

class AdObserver(private val fragment: HowToApplyFragment) : Observer<UnifiedAdItem> {

    override fun onChanged(ad: UnifiedAdItem?) {
        if(ad != null)
            fragment.adapter.submitList(fragment.buildItems())
    }

}
