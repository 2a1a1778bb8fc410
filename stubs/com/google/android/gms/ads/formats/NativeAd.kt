// Stand-in for Google Mobile Ads 17 (not served by any registry): NativeAd.Image, an image asset of a
// native ad.
package com.google.android.gms.ads.formats

import android.graphics.drawable.Drawable

abstract class NativeAd {

    class Image(val drawable: Drawable)
}
