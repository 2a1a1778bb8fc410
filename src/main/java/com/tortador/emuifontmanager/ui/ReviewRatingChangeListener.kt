package com.tortador.emuifontmanager.ui

import android.widget.RatingBar

/**
 * A Listener to detect when a user selects a rating
 *
 * @param fragment The {@link Fragment} used to create the listener
 *
 */
internal class ReviewRatingChangeListener(val fragment: ReviewFragment) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        // Waits 500 ms before acting so the chosen stars are shown first. Programmatic changes
        // also trigger this, since fromUser is ignored.
        ratingBar.postDelayed(ReviewRatingRunnable(this, rating), 500)
    }
}
