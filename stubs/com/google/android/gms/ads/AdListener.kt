// Stand-in for Google Mobile Ads 17 (not served by any registry): AdListener, the ad event callbacks.
package com.google.android.gms.ads

/**
 * Only onAdFailedToLoad is declared here, while the Mobile Ads AdListener also has onAdLoaded,
 * onAdOpened, onAdClosed and other callbacks.
 */
abstract class AdListener {

    open fun onAdFailedToLoad(errorCode: Int) {
    }
}
