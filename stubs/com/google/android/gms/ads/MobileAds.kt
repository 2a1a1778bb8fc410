// Stand-in for Google Mobile Ads 17 (not served by any registry): MobileAds, plain, no network.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

object MobileAds {

    /** The app id passed to initialize, null before it. */
    var appId: String? = null
        private set

    fun initialize(context: Context, appId: String) {
        this.appId = appId
        Log.i("MobileAds", "Initialized for $appId in ${context.packageName}")
    }
}
