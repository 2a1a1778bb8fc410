/*
 * Runs once setup has succeeded.
 */
package com.tortador.emuifontmanager.fire.billing

import com.tortador.emuifontmanager.util.log

/**
 * Runs once billing setup has finished: notifies the listener and queries purchases.
 */
internal class SetupRunnable(private val client: BillingManager2) : Runnable {

    override fun run() {
        // Notify the listener
        client.updatesListener.onBillingClientReady()

        log(BillingManager2.TAG, "Setup successful. Querying inventory.")
        client.queryPurchases()
    }

}
