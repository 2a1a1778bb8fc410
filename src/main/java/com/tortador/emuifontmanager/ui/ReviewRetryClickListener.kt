package com.tortador.emuifontmanager.ui

import android.view.View

/**
 * A Listener for a button click in the {@link ReviewFragment}
 *
 * @param fragment the {@link Fragment} used to create the listener
 *
 */
internal class ReviewRetryClickListener(private val fragment: ReviewFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any click shows the thanks dialog, and the clicked view is not used.
        fragment.showThanksDialog()
    }
}
