/*
 * Loads an interstitial ad as soon as the manager is built, then shows it later on the main thread
 * after a delay, unless purchases are enabled. The constructor creates the ad, requests it and
 * sets up a main-looper handler. Scheduling posts ShowAdRunnable, which shows the ad only if it
 * has finished loading.
 */
package com.tortador.emuifontmanager.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tortador.emuifontmanager.fire.billing.BillingFlags
import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.ads.InterstitialAd

class AdManager(
    private var context: Context?,
    private val AD_UNIT: String = AdUnitIds.getInterstitialAdUnitId()
) {

    internal val tag = "AdManager"

    private val handler: Handler

    internal var interstitialAd: InterstitialAd? = null

    private val showAdRunnable: ShowAdRunnable

    init {
        // Keeps only the application context, so the ad and handler are not tied to the caller's
        // screen.
        context = context?.applicationContext

        // The ad must exist first: loadAdRequest does nothing while interstitialAd is null.
        initAd()
        loadAdRequest()
        handler = Handler(Looper.getMainLooper())
        showAdRunnable = ShowAdRunnable(this)
    }

    private fun initAd() {
        interstitialAd = context?.let { InterstitialAd(it) }
        interstitialAd?.setAdUnitId(AD_UNIT)
    }

    fun loadAdRequest() {
        interstitialAd?.loadAd(AdUnitIds.buildAdRequest())
    }

    fun showWithDefaultDelay() {
        scheduleShow(showDelayMs)
    }

    fun destroy() {
        // After this, loadAdRequest, isLoaded and any pending show all see a null ad and do
        // nothing.
        context = null
        interstitialAd?.setAdListener(null)
        interstitialAd = null
    }

    fun isLoaded(): Boolean {
        return interstitialAd?.isLoaded == true
    }

    fun scheduleShow(delay: Int) {
        // With purchases enabled nothing is posted; otherwise the show runs after delay ms, e.g.
        // 1000 ms via showWithDefaultDelay.
        if (!BillingFlags.purchasesEnabled) {
            val res = handler.postDelayed(showAdRunnable, delay.toLong())

            Logger.log(tag, "Handler put show ad ui run to Queue: $res")
        }
    }

    companion object {
        private const val DELAY_MS = 3000

        private var showDelayMs = 1000
    }

}
