/*
 * Runs on the AdManager handler and shows the interstitial only once it has loaded; otherwise the
 * run does nothing.
 */
package com.tortador.emuifontmanager.ads

import com.tortador.emuifontmanager.util.Logger

internal class ShowAdRunnable(private val manager: AdManager) : Runnable {

    override fun run() {
        if (manager.isLoaded()) {
            Logger.log(manager.tag, "Show")

            manager.interstitialAd?.show()
        }
    }

}
