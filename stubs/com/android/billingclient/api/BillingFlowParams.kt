// Stand-in for the Play Billing client 1.x (not served by any registry): what a purchase flow is for.
package com.android.billingclient.api

class BillingFlowParams private constructor(val sku: String?, val skuType: String?, val oldSkus: ArrayList<String>?) {

    class Builder internal constructor() {
        private var sku: String? = null
        private var skuType: String? = null
        private var oldSkus: ArrayList<String>? = null

        fun setSku(sku: String): Builder {
            this.sku = sku
            return this
        }

        fun setType(type: String): Builder {
            skuType = type
            return this
        }

        fun setOldSkus(oldSkus: ArrayList<String>?): Builder {
            this.oldSkus = oldSkus
            return this
        }

        fun build() = BillingFlowParams(sku, skuType, oldSkus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
