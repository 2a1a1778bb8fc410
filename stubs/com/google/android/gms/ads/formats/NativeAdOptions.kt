// Stand-in for Google Mobile Ads 17 (not served by any registry): NativeAdOptions and its Builder.
package com.google.android.gms.ads.formats

class NativeAdOptions private constructor() {

    class Builder {
        fun build() = NativeAdOptions()
    }
}
