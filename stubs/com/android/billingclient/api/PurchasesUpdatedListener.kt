// Stand-in for the Play Billing client 1.x (not served by any registry): purchase flow results.
package com.android.billingclient.api

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?)
}
