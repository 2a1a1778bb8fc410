/*
 * A Runnable that BillingManager2 queues through runWhenReady to open the Play purchase screen for
 * one SKU and type, with no old SKUs given.
 */
package com.tortador.emuifontmanager.fire.billing

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.tortador.emuifontmanager.util.Logger

class PurchaseFlowLauncher(
    private val manager: BillingManager2,
    private val sku: String,
    private val billingType: String,
    private val activity: Activity?
) : Runnable {
    override fun run() {
        Logger.log(BillingManager2.TAG, "Launching in-app purchase flow.)")
        val purchaseParams = BillingFlowParams.newBuilder()
            .setSku(sku)
            .setType(billingType)
            .setOldSkus(null)
            .build()

        // Without an activity, nothing is launched; the returned response code is only logged.
        activity?.let {
            val responseCode = manager.billingClient?.launchBillingFlow(it, purchaseParams)
            Logger.log(BillingManager2.TAG, "in-app purchase flow result: $responseCode")
        }
    }

}
