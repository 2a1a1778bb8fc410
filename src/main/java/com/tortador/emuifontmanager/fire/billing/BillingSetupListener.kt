package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.tortador.emuifontmanager.util.Logger

class BillingSetupListener(private val manager: BillingManager2, private val runnable: Runnable?) :
    BillingClientStateListener {
    /**
     * Called to notify that setup is complete.
     *
     * @param billingResponseCode The response code from Google Play Billing API indicating the
     * status of the setup operation.
     */
    override fun onBillingSetupFinished(billingResponseCode: Int) {
        Logger.log(BillingManager2.TAG, "Setup finished. Response code: $billingResponseCode")

        // The queued runnable runs only on OK. Any other code drops it and leaves isReady at its
        // previous value.
        if (billingResponseCode == BillingClient.BillingResponse.OK) {
            manager.isReady = true
            runnable?.run()
        }

        // Set after the runnable has run, so code inside the runnable still sees the previous
        // result code.
        manager.responseCode = billingResponseCode
    }

    /**
     * Called to notify that connection to Google Play has been lost.
     */
    override fun onBillingServiceDisconnected() {
        // The next request through runWhenReady will try to reconnect.
        manager.isReady = false
    }
}
