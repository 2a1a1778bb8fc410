/*
 * Loads owned in-app purchases and, when the client supports subscriptions, subscription purchases
 * as well. Both sets end up in the in-app result, which is then passed to handleQueryResult. It
 * runs through runWhenReady, and both queries return their results directly.
 */
package com.tortador.emuifontmanager.fire.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.tortador.emuifontmanager.util.Logger

class QueryPurchasesRunnable(private val manager: BillingManager2) : Runnable {

    override fun run() {
        val time = System.currentTimeMillis()
        val purchasesResult = manager.billingClient?.queryPurchases(BillingClient.SkuType.INAPP)
        // Both elapsed-time logs measure from the same start stamp, so the second figure includes
        // the in-app query.
        Logger.log(BillingManager2.TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - time) + "ms")
        // If there are subscriptions supported, we add subscription rows as well
        if (manager.areSubscriptionsSupported2) {
            val subscriptionResult = manager.billingClient?.queryPurchases(BillingClient.SkuType.SUBS)
            Logger.log(
                BillingManager2.TAG, "Querying purchases and subscriptions elapsed time: "
                        + (System.currentTimeMillis() - time) + "ms"
            )
            if (subscriptionResult != null && subscriptionResult.purchasesList != null) {
                Logger.log(
                    BillingManager2.TAG, "Querying subscriptions result code: "
                            + subscriptionResult.responseCode + " res: " + subscriptionResult.purchasesList?.size
                )
            }

            if (subscriptionResult != null) {
                if (subscriptionResult.responseCode == BillingClient.BillingResponse.OK) {
                    // Subscription purchases are appended to the in-app result's list so that one
                    // result carries both; if that result or its list is null, they are not added.
                    purchasesResult?.purchasesList?.addAll(
                        subscriptionResult.purchasesList
                    )
                    Logger.log(BillingManager2.TAG, "PurchasesList " + subscriptionResult.purchasesList.toString())
                } else {
                    Log.e(BillingManager2.TAG, "Got an error response trying to query subscription purchases")
                }
            }
        } else if (purchasesResult != null && purchasesResult.responseCode == BillingClient.BillingResponse.OK) {
            Logger.log(BillingManager2.TAG, "Skipped subscription purchases query since they are not supported")
        } else {
            Log.w(
                BillingManager2.TAG, "queryPurchases() got an error response code: " +
                        purchasesResult?.responseCode
            )
        }
        // A null result, which comes from a missing client, is not forwarded, so the cache keeps
        // its previous contents.
        if (purchasesResult != null) {
            manager.handleQueryResult(purchasesResult)
        }
    }
}
