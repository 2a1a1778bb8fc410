package com.tortador.emuifontmanager.ui

/**
 * A Runnable object run after the user selects a rating
 *
 * @param listener the listener used to create the runnable
 * @param rating   the user's rating
 *
 */
internal class ReviewRatingRunnable(private val listener: ReviewRatingChangeListener, private val rating: Float) : Runnable {
    override fun run() {
        // The bar becomes indicator-only, so the rating cannot be changed again.
        listener.fragment.ratingBar?.setIsIndicator(true)
        // Ratings of 4 and above count as high. For example, 3.5 goes to onLowRating.
        if (rating >= 4) {
            ReviewFragment.onHighRating(listener.fragment)
        } else {
            ReviewFragment.onLowRating(listener.fragment)
        }
    }
}
