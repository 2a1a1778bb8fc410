// Stand-in for Google Mobile Ads 17 (not served by any registry): AdRequest and its Builder.
package com.google.android.gms.ads

class AdRequest private constructor(val testDevices: Set<String>) {

    /**
     * Only test devices are kept here, while the Mobile Ads AdRequest.Builder also takes keywords
     * and other targeting.
     */
    class Builder {
        private val testDevices = linkedSetOf<String>()

        fun addTestDevice(deviceId: String): Builder {
            testDevices.add(deviceId)
            return this
        }

        fun build() = AdRequest(testDevices.toSet())
    }
}
