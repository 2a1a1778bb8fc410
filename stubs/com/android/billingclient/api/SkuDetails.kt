// Stand-in for the Play Billing client 1.x (not served by any registry): one product's details.
package com.android.billingclient.api

/**
 * Built from fields here, not from a JSON string as the real one is.
 */
data class SkuDetails(
    val sku: String,
    val type: String,
    val title: String,
    val description: String,
    val price: String,
    val priceAmountMicros: Long
)
