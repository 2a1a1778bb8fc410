package com.tortador.emuifontmanager.adapters

import com.google.android.gms.ads.l

/**
 * Its override of a() only calls super, so it behaves like l.a.
 */
class VideoLifecycleListener : l.a() {
    override fun a() {
        super.a()
    }
}
