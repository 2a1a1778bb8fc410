/*
 * Sends the user to this app's store listing from ReviewFragment, trying the store app first and
 * the store web page second.
 */
package com.tortador.emuifontmanager.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

/**
 * A Listener for the "Open Google Play" button in the {@link ReviewFragment}
 *
 * @param fragment the {@link Fragment} used to create the listener
 *
 */
internal class ReviewPlayStoreClickListener(private val fragment: ReviewFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taken from the clicked view's context, so the listing opened is always the running app's
        // own.
        val packageName = v.context.packageName
        // The store page opens with the fragment's request code, so returning shows the thanks
        // dialog. The web page is used when no app handles market:// links.
        try {
            fragment.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")), fragment.requestCode)
        } catch (e: ActivityNotFoundException) {
            // The same request code is used, so the fragment's result handling does not depend on
            // which page opened.
            fragment.startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")), fragment.requestCode)
        }
    }
}
