/*
 * Holds the app and ad unit identifiers as fixed strings and builds the ad request that AdManager
 * loads. The request registers a fixed set of device IDs as test devices.
 */
package com.tortador.emuifontmanager.ads

import com.google.android.gms.ads.AdRequest

object AdUnitIds {

    private val appId = "ca-app-pub-0000000000000000~0000000000"

    /**
     * getInterstitialAdUnitId returns this value, and AdManager uses it as its default AD_UNIT.
     */
    private val interstitialAdUnitId = "ca-app-pub-0000000000000000/0000000001"
    private val nativeAdUnitId = "ca-app-pub-0000000000000000/0000000002"

    fun getAppId(): String {
        return appId
    }

    fun getInterstitialAdUnitId(): String {
        return interstitialAdUnitId
    }

    fun getNativeAdUnitId(): String {
        return nativeAdUnitId
    }

    /**
     * Each call builds a fresh request. Devices whose IDs are listed below receive test ads rather
     * than live ones.
     */
    fun buildAdRequest(): AdRequest {
        val adRequestBuilder = AdRequest.Builder()

        adRequestBuilder.addTestDevice("B9287CA07173C8AE5EBC11444364ACDF")
        adRequestBuilder.addTestDevice("0F16C5AE03B834D19AED1F77889DAA6D")
        adRequestBuilder.addTestDevice("E5648039F99281D75ADE00A258E9C4DA")
        adRequestBuilder.addTestDevice("0954B14D8E8D0BEE5EB51A838996C066")
        adRequestBuilder.addTestDevice("8355AE883B578ED8FE65906ACF3B42B2")
        adRequestBuilder.addTestDevice("3DF75346C8AF07398AD8656B2BD92876")
        adRequestBuilder.addTestDevice("79206E21DD3D5D0ECE950DE5927A18CA")
        adRequestBuilder.addTestDevice("04B5E45AC222FB5E1F5F3DDD649D8B57")
        adRequestBuilder.addTestDevice("3E2675B1572B0BE7C64E5421904E330B")
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

        return adRequestBuilder.build()
    }

}
