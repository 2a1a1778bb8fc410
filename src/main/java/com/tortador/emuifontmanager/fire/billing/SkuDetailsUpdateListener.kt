/*
 * Turns a SKU details reply into SkuModels, marking each one selected against
 * manager.purchaseList, which ManagerBillingListener refills. It then posts the list to
 * skuListData, which DialogTitleObserver observes.
 */
package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.tortador.emuifontmanager.util.Logger

class SkuDetailsUpdateListener(private val manager: BillingManager) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: List<SkuDetails>?) {
        // A null list posts nothing, and the response code is never checked.
        if (skuDetailsList != null) {
            Logger.log(manager.tag, "skuDetailsList: $skuDetailsList")
            val mutableList = ArrayList<SkuModel>()
            skuDetailsList.forEach { skuDetail ->
                val skuModel = SkuModel(skuDetail)
                val purchaseModel = manager.purchaseList.find { it.sku == skuModel.skuDetails.sku }
                // selected is true when some cached purchase's sku equals this SKU's id.
                skuModel.selected = purchaseModel != null
                mutableList.add(skuModel)
            }
            manager.skuListData.postValue(mutableList)
        }
    }
}
