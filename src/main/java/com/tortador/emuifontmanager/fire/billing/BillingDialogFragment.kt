/*
 * Shows a title-less dialog that lists purchasable SKUs in a vertical RecyclerView backed by a
 * FontAdapter. The list comes from the activity-scoped BillingManager's skuListData.
 * DialogTitleObserver runs each new list through filterItems, sorts it and submits it to the
 * adapter. BillingItemClickListener handles taps on the rows. The adapter is public so that these
 * helpers can reach it.
 */
package com.tortador.emuifontmanager.fire.billing

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter

class BillingDialogFragment : DialogFragment() {
    val adapter = FontAdapter()

    /**
     * Chooses which SKUs to offer, based on which ones are already owned (selected). If nothing is
     * owned, every item except plusToProSku is shown. Owning proSku, or owning both plusSku and
     * plusToProSku, leaves nothing to show. Owning plusSku but not an existing plusToProSku offers
     * only plusToProSku; for example, [pro, plus (owned), plusToPro] gives [plusToPro]. Any other
     * owned combination returns the list unchanged.
     */
    internal fun filterItems(items: ArrayList<SkuModel>): List<SkuModel> {
        val selected: List<SkuModel> = items.filter { it.selected }
        if (selected.isEmpty()) {
            return items.filter { it.skuDetails.sku != PurchaseTokenStore.plusToProSku }
        } else {
            val purchaseOneTime = items.firstOrNull { it.skuDetails.sku == PurchaseTokenStore.proSku }
            val purchaseSub = items.firstOrNull { it.skuDetails.sku == PurchaseTokenStore.plusSku }
            val upgradeSku = items.firstOrNull { it.skuDetails.sku == PurchaseTokenStore.plusToProSku }
            if (purchaseOneTime?.selected == true) {
                return emptyList()
            } else if (purchaseSub != null && purchaseSub.selected && upgradeSku != null && !upgradeSku.selected) {
                return listOf(upgradeSku)
            } else if (purchaseSub?.selected == true && upgradeSku?.selected == true) {
                return emptyList()
            } else {
                return items
            }
        }
    }

    /**
     * A single thank-you entry, shown when filtering leaves nothing to buy.
     */
    internal fun buildFooterItems(): List<Any> {
        return listOf(ThanksSku())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.MaterialDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root: View = inflater.inflate(R.layout.fragment_billing_dialog, container, false)
        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerViewBilling)
        val title: TextView = root.findViewById(R.id.billing_dialog_title)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        // The BillingManager is scoped to the host activity, so other fragments of that activity
        // get the same instance; it is null when there is no activity.
        val manager = activity?.let { ViewModelProviders.of(it).get(BillingManager::class.java) }

        manager?.skuListData?.observe(this, DialogTitleObserver(this, title))

        adapter.setClickListener(BillingItemClickListener(this, manager))

        return root
    }

}
