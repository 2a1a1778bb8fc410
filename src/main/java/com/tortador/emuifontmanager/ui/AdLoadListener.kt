package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.google.android.gms.ads.formats.j

/**
 * Wraps each loaded ad in UnifiedAdItem and hands it to the view model's content.
 */
class AdLoadListener(private val fragment: HowToApplyFragment) : j.a_2 {

    override fun a(item: j) {
        val ad = UnifiedAdItem(item)

        fragment.viewModel?.content?.b(ad)
    }

}
