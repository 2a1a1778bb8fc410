// Stand-in for Google Mobile Ads 17 (not served by any registry): VideoController of a native ad. The
// stand-in ads carry no video.
package com.google.android.gms.ads

class VideoController {

    private var callbacks: VideoLifecycleCallbacks? = null

    fun setVideoLifecycleCallbacks(callbacks: VideoLifecycleCallbacks) {
        this.callbacks = callbacks
    }

    fun hasVideoContent() = false

    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {
        }
    }
}
