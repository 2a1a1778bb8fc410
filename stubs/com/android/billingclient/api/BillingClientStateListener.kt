// Stand-in for the Play Billing client 1.x (not served by any registry): connection state callbacks.
package com.android.billingclient.api

interface BillingClientStateListener {
    fun onBillingSetupFinished(responseCode: Int)

    fun onBillingServiceDisconnected()
}
