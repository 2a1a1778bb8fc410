// Stand-in for Google Mobile Ads 17 (not served by any registry): UnifiedNativeAd, the assets of a
// loaded native ad, and the listener that receives it.
package com.google.android.gms.ads.formats

import com.google.android.gms.ads.VideoController

class UnifiedNativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: NativeAd.Image?,
    val images: List<NativeAd.Image>,
    val price: String?,
    val starRating: Double?,
    val store: String?,
    val advertiser: String?,
    val videoController: VideoController
) {

    interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd)
    }
}
