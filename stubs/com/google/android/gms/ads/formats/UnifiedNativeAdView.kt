// Stand-in for Google Mobile Ads 17 (not served by any registry): UnifiedNativeAdView, the frame that
// holds a native ad's asset views. Clicks on the call to action go nowhere.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class UnifiedNativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // Each asset view is read only after its setter has run.
    lateinit var mediaView: MediaView
        private set
    lateinit var imageView: View
        private set
    lateinit var headlineView: View
        private set
    lateinit var bodyView: View
        private set
    lateinit var callToActionView: View
        private set
    lateinit var iconView: View
        private set
    lateinit var priceView: View
        private set
    lateinit var starRatingView: View
        private set
    lateinit var storeView: View
        private set
    lateinit var advertiserView: View
        private set

    /** The ad whose assets the views show, null until set. */
    var nativeAd: UnifiedNativeAd? = null
        private set

    fun setMediaView(view: MediaView) { mediaView = view }
    fun setImageView(view: View) { imageView = view }
    fun setHeadlineView(view: View) { headlineView = view }
    fun setBodyView(view: View) { bodyView = view }
    fun setCallToActionView(view: View) { callToActionView = view }
    fun setIconView(view: View) { iconView = view }
    fun setPriceView(view: View) { priceView = view }
    fun setStarRatingView(view: View) { starRatingView = view }
    fun setStoreView(view: View) { storeView = view }
    fun setAdvertiserView(view: View) { advertiserView = view }

    /**
     * This only stores the ad, while the Mobile Ads setNativeAd also fills the media view and
     * starts tracking impressions and clicks.
     */
    fun setNativeAd(ad: UnifiedNativeAd) { nativeAd = ad }
}
