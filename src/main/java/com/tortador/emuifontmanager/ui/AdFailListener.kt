package com.tortador.emuifontmanager.ui

class AdFailListener : com.google.android.gms.ads.a_2() {

    /**
     * Failures are ignored, and the steps list is shown without an ad.
     */
    override fun a(errorCode: Int) {
    }

}
