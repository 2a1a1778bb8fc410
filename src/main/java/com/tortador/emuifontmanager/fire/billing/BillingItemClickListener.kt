/*
 * Reacts to taps in the billing dialog's list. A SKU row asks the manager's billingClient to
 * launch a purchase flow for that SKU as an in-app item. The thank-you footer closes the dialog
 * and opens MoreFragment on the ProCard category.
 */
package com.tortador.emuifontmanager.fire.billing

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.BillingClient
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.ui.MoreFragment

class BillingItemClickListener(private val fragment: BillingDialogFragment, private val manager: BillingManager?) :
    FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        when (item) {
            is SkuModel -> {
                manager?.billingClient?.launchPurchaseFlow(
                    fragment.activity,
                    item.skuDetails.sku,
                    BillingClient.SkuType.INAPP
                )
            }
            is ThanksSku -> {
                // The dialog is dismissed first, then navigation goes through the fragment's
                // NavController; taps on any other item type are ignored.
                fragment.dismiss()
                val controller = NavHostFragment.findNavController(fragment)
                controller.navigate(R.id.moreFragment, MoreFragment.createArguments(ProCard.CARD_CATEGORY))
            }
        }

    }
}
