/*
 * Wraps a Play Billing SkuDetails as a list item with a mutable selection flag. Every instance
 * reports the same view type.
 */
package com.tortador.emuifontmanager.fire.billing

import com.android.billingclient.api.SkuDetails
import com.tortador.emuifontmanager.adapter.ViewTypeItem

class SkuModel(val skuDetails: SkuDetails): ViewTypeItem {

    override val viewType: Int get() {
        return modelHash
    }

    var selected: Boolean = false

    fun isSelected(): Boolean = selected

    companion object {
        @JvmStatic
        val modelHash = "sku.model".hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is SkuModel) return false
        // Because selected takes part in equals and hashCode, the same SKU compares unequal once
        // its selection flag differs.
        if(skuDetails != other.skuDetails) return false
        if(selected != other.selected) return false
        return true
    }

    override fun hashCode(): Int {
        return 31 * skuDetails.hashCode() + selected.hashCode()
    }
}
