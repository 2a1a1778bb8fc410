// Stand-in for the Play Billing client 1.x (not served by any registry): it connects at once, answers SKU
// details from a small product list, owns nothing unless a test has set purchases, and every purchase flow
// ends as if the user cancelled it. Answers reach the listeners on the main thread, as from the real client.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    private val mainHandler = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    object BillingResponse {
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun build() = BillingClient(listener)
    }

    /**
     * This always answers OK and never calls onBillingServiceDisconnected, while the real client
     * can fail setup or lose the service.
     */
    fun startConnection(listener: BillingClientStateListener) {
        mainHandler.post {
            isReady = true
            listener.onBillingSetupFinished(BillingResponse.OK)
        }
    }

    fun endConnection() {
        isReady = false
    }

    // Only subscriptions ("subscriptions", the real FeatureType value) are supported.
    fun isFeatureSupported(feature: String): Int =
        if (feature == "subscriptions") BillingResponse.OK else BillingResponse.FEATURE_NOT_SUPPORTED

    /**
     * Answers come whether or not the client is connected.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val found = products.filter { it.type == params.skuType && it.sku in params.skusList }
        mainHandler.post { listener.onSkuDetailsResponse(BillingResponse.OK, found) }
    }

    /**
     * Answers OK even before a connection, where the real client reports SERVICE_DISCONNECTED.
     */
    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        val owned = testPurchases.filterTo(ArrayList()) { purchase ->
            products.any { it.sku == purchase.sku && it.type == skuType }
        }
        return Purchase.PurchasesResult(BillingResponse.OK, owned)
    }

    // Nothing can be bought here: the flow starts and ends as if the user backed out of it.
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        mainHandler.post { listener?.onPurchasesUpdated(BillingResponse.USER_CANCELED, null) }
        return BillingResponse.OK
    }

    companion object {
        /**
         * For tests only: purchases that queryPurchases reports as owned (those of SKUs in the product
         * list, under the product's type). Empty unless a test adds some; the app's own signature check
         * still decides whether they count.
         */
        @JvmStatic
        val testPurchases = ArrayList<Purchase>()

        // The products on offer, answered in this order, not by price. All are one-time products: the app
        // asks for every SKU as INAPP.
        private val products = listOf(
            SkuDetails("font_manager_pro", SkuType.INAPP, "Pro", "No ads, font styles and weights, pro fonts", "\$4.99", 4_990_000),
            SkuDetails("font_manager_plus", SkuType.INAPP, "Plus", "No ads", "\$1.99", 1_990_000),
            SkuDetails("font_manager_plus_to_pro", SkuType.INAPP, "Upgrade to Pro", "Pro for owners of Plus", "\$2.99", 2_990_000)
        )

        /**
         * The context is ignored here.
         */
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
