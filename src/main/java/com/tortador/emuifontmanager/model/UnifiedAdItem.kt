/*
 * Wraps a native ad as a list item whose view type is the hash of a fixed ad string.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem
import com.google.android.gms.ads.formats.UnifiedNativeAd

class UnifiedAdItem(val ad: UnifiedNativeAd) : ViewTypeItem {
    override val viewType: Int
        get() = adTypeId

    companion object {
        val adTypeId = "ad.unified.native".hashCode()
    }
}
