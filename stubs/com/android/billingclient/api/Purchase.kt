// Stand-in for the Play Billing client 1.x (not served by any registry): a purchase, read from its
// original JSON like the real one; the signature is kept for the app's own check.
package com.android.billingclient.api

import org.json.JSONObject

/**
 * Only the SKU and token are read; the real Purchase also gives order id, package name, purchase
 * time and auto-renewing.
 */
class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val sku: String = json.optString("productId")

    val purchaseToken: String = json.optString("token", json.optString("purchaseToken"))

    override fun toString() = "Purchase. Json: $originalJson"

    class PurchasesResult(val responseCode: Int, val purchasesList: MutableList<Purchase>)
}
