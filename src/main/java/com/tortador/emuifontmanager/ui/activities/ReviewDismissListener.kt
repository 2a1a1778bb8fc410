/*
 * Runs whenever the review sheet closes, whatever closed it. It logs and calls ReviewManager's
 * incrementRejected, with the activity in scope.
 */
package com.tortador.emuifontmanager.ui.activities

import android.content.DialogInterface
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ReviewManager

class ReviewDismissListener(
    private val activity: HomeActivity
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        Logger.log(activity.TAG, "Review: Dismissed")
        with(ReviewManager) { activity.incrementRejected() }
    }
}
