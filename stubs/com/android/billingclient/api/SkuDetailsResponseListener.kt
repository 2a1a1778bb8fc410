// Stand-in for the Play Billing client 1.x (not served by any registry): SKU details answers.
package com.android.billingclient.api

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>?)
}
