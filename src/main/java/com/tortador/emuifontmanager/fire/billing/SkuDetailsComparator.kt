package com.tortador.emuifontmanager.fire.billing

class SkuDetailsComparator<T> : Comparator<T> {

    /**
     * The unchecked casts make sorting anything but SkuModel throw ClassCastException. Items are
     * ordered ascending by skuDetails.priceAmountMicros.
     */
    override fun compare(o1: T, o2: T) = compareValues((o1 as SkuModel).skuDetails.priceAmountMicros, (o2 as SkuModel).skuDetails.priceAmountMicros)

}
