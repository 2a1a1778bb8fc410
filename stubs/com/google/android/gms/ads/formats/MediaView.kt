// Stand-in for Google Mobile Ads 17 (not served by any registry): MediaView, the frame that shows a
// native ad's video or main image.
package com.google.android.gms.ads.formats

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * This is an empty frame that shows no image or video, while the Mobile Ads MediaView shows the
 * ad's main image or video.
 */
class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
