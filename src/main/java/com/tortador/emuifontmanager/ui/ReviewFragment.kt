/*
 * Asks the user to rate the app and reacts to the rating. The rating bar's listener calls
 * onHighRating or onLowRating. The first shows a prompt with a Play Store button; the second
 * reveals email and message fields with a send button. When an activity started with this
 * fragment's request code returns, a thanks dialog is shown.
 */
package com.tortador.emuifontmanager.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.tortador.emuifontmanager.R

class ReviewFragment : BaseTransitionFragment() {

    var ratingBar: RatingBar? = null
    /**
     * Matched in onActivityResult; any result carrying this code shows the thanks dialog, whatever
     * its result code.
     */
    val requestCode = 12

    private var feedTopText: TextView? = null
    private var feedEmail: EditText? = null
    private var feedMessage: EditText? = null
    private var feedButton: Button? = null

    private fun showPlayStorePrompt() {
        val message = "Thank you! I am happy to hear that! " +
                " Do you mind taking 10 seconds to rate app on Google Play Store?"
        feedTopText?.text = message

        feedButton?.text = "Open Google Play"
        feedButton?.visibility = View.VISIBLE
        // Only the button is shown here; the email and message fields stay hidden.
        feedButton?.setOnClickListener(ReviewPlayStoreClickListener(this))
    }

    private fun showFeedbackForm() {
        val message = "I am sorry that you are not satisfied " +
                " Do you mind give me some feedback on how to improve"
        feedTopText?.text = message

        feedEmail?.visibility = View.VISIBLE
        feedMessage?.visibility = View.VISIBLE
        feedButton?.visibility = View.VISIBLE
        feedButton?.setOnClickListener(ReviewRetryClickListener(this))
    }

    fun showThanksDialog() {
        // Throws if the fragment has no context, such as when it is detached.
        val builder = android.support.v7.app.AlertDialog.Builder(context!!)
        builder.setTitle("All done!")
        builder.setMessage("Thanks for sharing your feedback with me!")
        builder.setPositiveButton("Ok", ReviewDialogClickListener(this))
        builder.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_review_ui, container, false)

        feedTopText = view.findViewById(R.id.feedTopText)
        ratingBar = view.findViewById(R.id.ratingBar)

        feedEmail = view.findViewById(R.id.feed_email)
        feedMessage = view.findViewById(R.id.feed_feed)
        feedButton = view.findViewById(R.id.feedButton)

        // Hidden until a rating decides which controls to show.
        feedEmail?.visibility = View.GONE
        feedMessage?.visibility = View.GONE
        feedButton?.visibility = View.GONE

        ratingBar?.onRatingBarChangeListener = ReviewRatingChangeListener(this)

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code and data are ignored.
        if (requestCode == this.requestCode) {
            showThanksDialog()
        }
    }

    companion object {
        @JvmStatic
        fun onHighRating(fragment: ReviewFragment) {
            fragment.showPlayStorePrompt()
        }

        @JvmStatic
        fun onLowRating(fragment: ReviewFragment) {
            fragment.showFeedbackForm()
        }
    }

}
