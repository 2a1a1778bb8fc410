// Stand-in for the Play Billing client 1.x (not served by any registry): which SKUs to ask about.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skuType: String?, val skusList: List<String>) {

    class Builder internal constructor() {
        private var skuType: String? = null
        private var skusList: List<String> = emptyList()

        fun setSkusList(skusList: List<String>): Builder {
            this.skusList = ArrayList(skusList)
            return this
        }

        fun setType(type: String): Builder {
            skuType = type
            return this
        }

        fun build() = SkuDetailsParams(skuType, skusList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
