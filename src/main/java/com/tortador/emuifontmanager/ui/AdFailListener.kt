/*
 * Ad listener handed to the native ad loader in HowToApplyFragment; it takes no action when a load
 * fails.
 */
package com.tortador.emuifontmanager.ui

class AdFailListener : com.google.android.gms.ads.AdListener() {

    override fun onAdFailedToLoad(errorCode: Int) {
    }

}
