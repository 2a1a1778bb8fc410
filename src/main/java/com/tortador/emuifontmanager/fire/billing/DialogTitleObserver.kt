/*
 * Feeds each new SKU list into the dialog: it filters the list with filterItems, sorts it by
 * ascending price and submits the result. An empty result hides the title and replaces the list
 * with the thank-you footer. A null list is ignored.
 */
package com.tortador.emuifontmanager.fire.billing

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.TextView

class DialogTitleObserver(private val owner: BillingDialogFragment, private val titleView: TextView) :
    Observer<ArrayList<SkuModel>> {

    override fun onChanged(observerList: ArrayList<SkuModel>?) {
        if (observerList != null) {
            val filteredItems = owner.filterItems(observerList).sortedWith(SkuDetailsComparator())
            owner.adapter.submitList(filteredItems)
            titleView.visibility = if (filteredItems.isEmpty()) View.GONE else View.VISIBLE
            if (filteredItems.isEmpty()) {
                owner.adapter.submitList(owner.buildFooterItems())
            }
        }
    }

}
