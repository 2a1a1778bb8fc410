// Stand-in for Google Mobile Ads 17 (not served by any registry): InterstitialAd. A load completes on
// the main looper with no network; show() only notes that the ad was shown.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

class InterstitialAd(private val context: Context) {

    private var adUnitId: String? = null

    private var adListener: AdListener? = null

    var isLoaded = false
        private set

    fun setAdUnitId(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(listener: AdListener?) {
        adListener = listener
    }

    fun loadAd(request: AdRequest) {
        checkNotNull(adUnitId) { "The ad unit ID must be set on InterstitialAd before loadAd is called." }
        // The listener is never called here, while Mobile Ads reports onAdLoaded or
        // onAdFailedToLoad to it.
        Handler(Looper.getMainLooper()).post { isLoaded = true }
    }

    /** An ad is shown once; it must be loaded again before the next show. */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("InterstitialAd", "Shown $adUnitId in ${context.packageName}")
    }
}
