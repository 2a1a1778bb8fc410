/*
 * Fills a UnifiedNativeAdView row from a UnifiedAdItem's native ad. Video content goes in the
 * MediaView; otherwise the first image is shown. Each asset view is registered with the ad view
 * and filled, and optional assets that are missing get their views hidden. setNativeAd runs last
 * so the SDK ties the ad to the fully populated view.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Button
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class NativeAdViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is NativeAdViewHolder || data !is UnifiedAdItem) return

        // If the row's root view is not a UnifiedNativeAdView, the cast yields null and the whole
        // let block is skipped.
        val adView = holder.itemView as? UnifiedNativeAdView
        val nativeAd = data.ad

        adView?.let {
            val vc = nativeAd.videoController

            // A new listener is attached on each bind, replacing any earlier one on this ad's
            // controller.
            vc.setVideoLifecycleCallbacks(VideoLifecycleListener())

            val mediaView = it.findViewById<MediaView>(R.id.ad_media)
            val mainImageView = it.findViewById<ImageView>(R.id.ad_image)

            // Video content is shown in the media view, otherwise the first image is shown
            if (vc.hasVideoContent()) {
                mainImageView.visibility = View.GONE
                mediaView.visibility = View.VISIBLE
            } else {
                // The image view is registered only in the non-video branch.
                it.setImageView(mainImageView)
                mediaView.visibility = View.GONE
                mainImageView.visibility = View.VISIBLE
                val images = nativeAd.images
                // With no images, no drawable is set, so the view keeps whatever it held from an
                // earlier bind.
                if (images.size > 0) {
                    mainImageView.setImageDrawable(images[0].drawable)
                }
            }

            // Set other ad assets.
            it.setMediaView(mediaView)
            // These registrations must come first, because the casts below read the views back
            // through the ad view's getters.
            it.setHeadlineView(it.findViewById(R.id.ad_headline))
            it.setBodyView(it.findViewById(R.id.ad_body))
            it.setCallToActionView(it.findViewById(R.id.ad_call_to_action))
            it.setIconView(it.findViewById(R.id.ad_app_icon))
            it.setPriceView(it.findViewById(R.id.ad_price))
            it.setStarRatingView(it.findViewById(R.id.ad_stars))
            it.setStoreView(it.findViewById(R.id.ad_store))
            it.setAdvertiserView(it.findViewById(R.id.ad_advertiser))

            (it.headlineView as TextView).text = nativeAd.headline
            (it.bodyView as TextView).text = nativeAd.body
            (it.callToActionView as Button).text = nativeAd.callToAction

            // A missing icon uses GONE and collapses its space. Missing price, store, rating and
            // advertiser use INVISIBLE, which keeps their layout space.
            if (nativeAd.icon == null) {
                it.iconView.visibility = View.GONE
            } else {
                (it.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable
                )
                it.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                it.priceView.visibility = View.INVISIBLE
            } else {
                it.priceView.visibility = View.VISIBLE
                (it.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                it.storeView.visibility = View.INVISIBLE
            } else {
                it.storeView.visibility = View.VISIBLE
                (it.storeView as TextView).text = nativeAd.store
            }

            // starRating is a Double and is converted to Float for the RatingBar.
            if (nativeAd.starRating == null) {
                it.starRatingView.visibility = View.INVISIBLE
            } else {
                (it.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                it.starRatingView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                it.advertiserView.visibility = View.INVISIBLE
            } else {
                (it.advertiserView as TextView).text = nativeAd.advertiser
                it.advertiserView.visibility = View.VISIBLE
            }

            // Called after every asset view is set and filled.
            it.setNativeAd(nativeAd)
        }
    }
}
