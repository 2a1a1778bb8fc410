/*
 * Wraps a Play BillingClient. init builds the client with this object as its purchase listener and
 * starts connecting. Every request then goes through runWhenReady, which runs it immediately if
 * isReady is set, or reconnects and lets BillingSetupListener run it once setup reports OK.
 * Purchases from a purchase flow or from QueryPurchasesRunnable pass through handlePurchase, which
 * keeps only signature-verified ones, and the whole cache is then handed to updatesListener.
 * BillingSetupListener writes isReady and responseCode; destroy releases the client and the
 * context.
 */
package com.tortador.emuifontmanager.fire.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsResponseListener
import com.tortador.emuifontmanager.util.Logger
import java.io.IOException

class BillingManager2(context: Context?, mBillingUpdatesListener: BillingUpdatesListener) :
    PurchasesUpdatedListener {

    private var context: Context? = context
    internal val updatesListener: BillingUpdatesListener
    /**
     * Cache of verified purchases. Only handleQueryResult clears it, so updates from a purchase
     * flow add to it, and the listener always receives the accumulated list.
     */
    private val purchases = ArrayList<Purchase>()
    internal var billingClient: BillingClient? = null
    internal var isReady: Boolean = false
    /**
     * Starts as SERVICE_DISCONNECTED from the companion object and is overwritten with each setup
     * result.
     */
    internal var responseCode: Int = client

    fun destroy() {
        Logger.log(TAG, "Destroying the manager.")

        // The connection is ended and the client dropped only when the client reports ready;
        // otherwise billingClient stays set.
        if (billingClient != null && billingClient?.isReady!!) {
            billingClient?.endConnection()
            billingClient = null
        }
        context = null
    }

    /**
     * Handle a callback that purchases were updated from the Billing library */
    override fun onPurchasesUpdated(resultCode: Int, purchases: List<Purchase>?) {
        // Only an OK result stores the incoming purchases and notifies updatesListener. On OK with
        // a null list, the listener still receives the current cache. A cancel or any other code
        // is only logged.
        when (resultCode) {
            BillingClient.BillingResponse.OK -> {
                if (purchases != null) {
                    for (purchase in purchases) {
                        handlePurchase(purchase)
                    }
                }
                updatesListener.onPurchasesUpdated(this.purchases)
            }
            BillingClient.BillingResponse.USER_CANCELED -> Logger.log(
                TAG,
                "onPurchasesUpdated() - user cancelled the purchase flow - skipping"
            )
            else -> Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: $resultCode")
        }
    }

    fun queryPurchases() {
        runWhenReady(QueryPurchasesRunnable(this))
    }

    /**
     * Checks whether the billing client supports subscriptions.
     *
     * @return true only if the feature check returned BillingResponse.OK
     */
    val areSubscriptionsSupported2: Boolean
        get() {
            val billingResult = billingClient?.isFeatureSupported("subscriptions")
            // A null result, which comes from a missing client, counts as unsupported and is
            // logged like any non-zero code.
            if (billingResult == null || billingResult != 0) {
                Log.w(
                    TAG,
                    "areSubscriptionsSupported() got an error response: $billingResult"
                )
            }
            return billingResult != null && billingResult == BillingClient.BillingResponse.OK
        }


    /**
     * If billingClient is null, startConnection does nothing, so the runnable never runs.
     */
    private fun runWhenReady(runnable: Runnable) {
        if (isReady) {
            runnable.run()
        } else {
            startConnection(runnable)
        }
    }

    /**
     * Interface to notify the UI of purchase updates and initialization status changes.
     */
    interface BillingUpdatesListener {
        fun onBillingClientReady()

        fun onPurchasesUpdated(purchases: List<Purchase>)
    }


    fun launchPurchaseFlow(activity: Activity?, skuId: String, billingType: String) {
        runWhenReady(PurchaseFlowLauncher(this, skuId, billingType, activity))
    }

    fun querySkuDetails(itemType: String, skuList: List<String>, listener: SkuDetailsResponseListener) {
        runWhenReady(QuerySkuDetailsRunnable(this, skuList, itemType, listener))
    }

    /**
     * Handles the purchase
     *
     *
     * Note: for each purchase, we check if signature is valid on the client.
     * See [Security.verifyPurchase]
     *
     * @param purchase Purchase to be handled
     */
    private fun handlePurchase(purchase: Purchase) {
        val purchaseData = purchase.originalJson
        val signature = purchase.signature

        // Purchases that fail verification, including when an IOException is thrown during the
        // check, are dropped and never reach the cache.
        if (!isSignatureValid(purchaseData, signature)) {
            Logger.log(TAG, "Got a purchase: $purchase; but signature is bad. Skipping...")
            return
        }

        Logger.log(TAG, "Got a verified purchase: $purchase")

        purchases.add(purchase)
    }

    internal fun handleQueryResult(purchasesResult: Purchase.PurchasesResult) {
        // Only the in-app result code is checked. Subscription purchases that
        // QueryPurchasesRunnable merged into this result's list are discarded with it when that
        // code is bad.
        if (billingClient == null || purchasesResult.responseCode != BillingClient.BillingResponse.OK) {
            Log.w(
                TAG,
                "Billing client was null or result code (" + purchasesResult.responseCode + ") was bad - quitting"
            )
            return
        }
        Logger.log(TAG, "Query inventory was successful.")

        // Clearing first makes a query replace the cache instead of adding to it; each listed
        // purchase is then re-verified through onPurchasesUpdated.
        purchases.clear()
        onPurchasesUpdated(BillingClient.BillingResponse.OK, purchasesResult.purchasesList)
    }

    fun startConnection(runnable: Runnable?) {
        billingClient?.startConnection(BillingSetupListener(this, runnable))
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     */
    private fun isSignatureValid(purchaseData: String, signature: String): Boolean {
        try {
            return BillingSecurity.verifyPurchase(base64PublicKey, purchaseData, signature)
        } catch (e: IOException) {
            Log.e(TAG, "Got an exception trying to validate a purchase: $e")
            return false
        }

    }

    companion object {
        val TAG = "BillingClientAPI"

        private var client: Int = BillingClient.BillingResponse.SERVICE_DISCONNECTED

        private var base64PublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY"
    }

    init {
        this.updatesListener = mBillingUpdatesListener
        Logger.log(TAG, "Creating Billing client.")
        val builder = context?.let { BillingClient.newBuilder(it) }
        builder?.setListener(this)
        // With a null context, no builder or client is created, and every later request is
        // skipped.
        billingClient = builder?.build()

        Logger.log(TAG, "Starting setup.")

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        startConnection(SetupRunnable(this))
    }
}
