/*
 * A Runnable that asks the client asynchronously for details of the given SKUs of one type;
 * SkuDetailsForwarder relays the reply to the public listener field.
 */
package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class QuerySkuDetailsRunnable(
    private val manager: BillingManager2, private val skuList: List<String>,
    private val itemType: String, val listener: SkuDetailsResponseListener
) :
    Runnable {
    override fun run() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(skuList)
            .setType(itemType)
            .build()
        manager.billingClient?.querySkuDetailsAsync(params, SkuDetailsForwarder(this))
    }
}
