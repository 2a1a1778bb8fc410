package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.Purchase
import com.tortador.emuifontmanager.util.Logger

class ManagerBillingListener(private val manager: BillingManager) : BillingManager2.BillingUpdatesListener {
    override fun onBillingClientReady() {
        Logger.log(
            manager.tag,
            "onBillingClientSetupFinished() -> onBillingClientReady()"
        )
        manager.onClientReady()
    }

    /**
     * Called before the cache is replaced, so the manager still sees the previous purchases in
     * manager.purchaseList here.
     */
    override fun onPurchasesUpdated(purchases: List<Purchase>) {
        Logger.log(manager.tag, "onPurchasesUpdated() list: $purchases")
        manager.onPurchasesUpdated(purchases)
        // Replaces rather than appends, so the cache mirrors the latest verified list.
        manager.purchaseList.clear()
        manager.purchaseList.addAll(purchases)
    }

}
