/*
 * Wraps each loaded native ad as a UnifiedAdItem and stores it in the fragment's view model
 * content, where AdObserver reacts to it.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoadListener(private val fragment: HowToApplyFragment) : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    override fun onUnifiedNativeAdLoaded(item: UnifiedNativeAd) {
        val ad = UnifiedAdItem(item)

        fragment.viewModel?.content?.value = ad
    }

}
