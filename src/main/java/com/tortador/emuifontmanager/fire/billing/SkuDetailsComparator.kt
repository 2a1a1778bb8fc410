package com.tortador.emuifontmanager.fire.billing

class SkuDetailsComparator : Comparator<SkuModel> {

    /**
     * Items are ordered ascending by skuDetails.priceAmountMicros.
     */
    override fun compare(o1: SkuModel, o2: SkuModel) = compareValues(o1.skuDetails.priceAmountMicros, o2.skuDetails.priceAmountMicros)

}
