package com.tortador.emuifontmanager.adapters

import com.google.android.gms.ads.VideoController

/**
 * Its override of onVideoEnd() only calls super, so it behaves like VideoLifecycleCallbacks.
 */
class VideoLifecycleListener : VideoController.VideoLifecycleCallbacks() {
    override fun onVideoEnd() {
        super.onVideoEnd()
    }
}
