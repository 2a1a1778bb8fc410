/*
 * Passes the SKU details response unchanged to the listener held by the QuerySkuDetailsRunnable
 * that issued the query.
 */
package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

class SkuDetailsForwarder(private val parent: QuerySkuDetailsRunnable) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>?) {
        parent.listener.onSkuDetailsResponse(responseCode, skuDetailsList)
    }
}
