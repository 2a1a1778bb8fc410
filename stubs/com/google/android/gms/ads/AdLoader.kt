// Stand-in for Google Mobile Ads 17 (not served by any registry): AdLoader for unified native ads. A
// load hands the listener a plain stand-in ad on the main looper, with no network.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.formats.NativeAd
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor(
    private val adUnitId: String,
    private val nativeAdListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener?
) {

    /**
     * The request is ignored here, so its test devices change nothing, while Mobile Ads sends the
     * request with each load.
     */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            nativeAdListener?.onUnifiedNativeAdLoaded(
                UnifiedNativeAd(
                    headline = "Stand-in ad",
                    body = "A stand-in native ad for $adUnitId",
                    callToAction = "Stand-in",
                    icon = NativeAd.Image(ColorDrawable(Color.GRAY)),
                    images = listOf(NativeAd.Image(ColorDrawable(Color.LTGRAY))),
                    price = null,
                    starRating = null,
                    store = null,
                    advertiser = null,
                    videoController = VideoController()
                )
            )
        }
    }

    class Builder(context: Context?, private val adUnitId: String) {
        private var nativeAdListener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener? = null

        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener): Builder {
            nativeAdListener = listener
            return this
        }

        // A stand-in load never fails and the options change nothing here.
        fun withAdListener(listener: AdListener) = this

        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(adUnitId, nativeAdListener)
    }
}
