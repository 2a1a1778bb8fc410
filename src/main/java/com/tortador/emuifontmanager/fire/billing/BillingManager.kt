/*
 * Keeps in-app billing state for the app's screens. BillingManager2 is built with a
 * ManagerBillingListener that wraps this object. onClientReady marks the client usable and asks
 * for details of all three SKUs. onPurchasesUpdated turns owned purchases into global
 * BillingFlags, a stored token, LiveData updates and a Plus or Pro state. The client is destroyed
 * when the model is cleared.
 */
package com.tortador.emuifontmanager.fire.billing

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.tortador.emuifontmanager.viewmodels.BaseViewModel

class BillingManager(application: Application) : BaseViewModel(application) {

    val tag = "BillingManager"

    private val allSkus = arrayListOf(PurchaseTokenStore.plusSku, PurchaseTokenStore.plusToProSku, PurchaseTokenStore.proSku)
    /**
     * Holds the same three SKUs as allSkus, so owning any of them sets purchasesEnabled.
     */
    private val plusSkus = arrayListOf(PurchaseTokenStore.plusSku, PurchaseTokenStore.plusToProSku, PurchaseTokenStore.proSku)
    private val proSkus = arrayListOf(PurchaseTokenStore.plusToProSku, PurchaseTokenStore.proSku)

    private var started = false
    val skuListData = MutableLiveData<ArrayList<SkuModel>>()
    val proStatus = MutableLiveData<Boolean>()
    val purchaseState = MutableLiveData<BillingState>()
    val purchaseList = ArrayList<Purchase>()
    val billingClient = BillingManager2(application, ManagerBillingListener(this))

    internal fun onClientReady() {
        started = true
        queryInventory()
    }

    fun queryInventory() {
        // Set only by onClientReady, so calls made before setup has finished request nothing.
        if (started) {
            billingClient.querySkuDetails(BillingClient.SkuType.INAPP, allSkus, SkuDetailsUpdateListener(this))
        }
    }

    override fun onCleared() {
        super.onCleared()
        billingClient.destroy()
    }

    internal fun onPurchasesUpdated(purchases: List<Purchase>) {
        purchases.forEach { purchase ->
            val sku: String = purchase.sku
            val token: String = purchase.purchaseToken
            if (plusSkus.contains(sku)) BillingFlags.purchasesEnabled = true
            if (proSkus.contains(sku)) {
                // Only the upgrade or Pro SKU stores its token, and each save replaces the
                // previous token and SKU.
                PurchaseTokenStore.save(getApplication<Application>(), token, sku)
                proStatus.value = true
                BillingFlags.subscriptionsEnabled = true
            }
            // If SKU details have not arrived yet, the list is empty and nothing is marked.
            // Writing the value back notifies observers even though the same list object is
            // reused.
            val list = skuListData.value ?: ArrayList()
            list.firstOrNull { it.skuDetails.sku == sku }?.run { selected = true }
            skuListData.value = list
        }

        // Pro takes precedence over Plus. Purchases [plus, plus_to_pro] give ProState, [plus]
        // alone gives PlusState, and an empty list leaves the state unchanged.
        if (purchases.isNotEmpty()) {
            val purchaseToProState = purchases.firstOrNull { it.sku == PurchaseTokenStore.proSku }
            val purchasePlusState = purchases.firstOrNull { it.sku == PurchaseTokenStore.plusSku }
            val purchasePlusToProState = purchases.firstOrNull { it.sku == PurchaseTokenStore.plusToProSku }
            if (purchaseToProState == null && purchasePlusToProState == null) {
                if (purchasePlusState != null) purchaseState.value = PlusState()
            } else {
                purchaseState.value = ProState()
            }
        }
    }

}
