/*
 * Handles the review sheet's "not now" text. It logs under HomeActivity's TAG, and dismissing then
 * triggers ReviewDismissListener.
 */
package com.tortador.emuifontmanager.ui.activities

import android.view.View
import app.dialog.AppBottomSheetDialog
import com.tortador.emuifontmanager.util.Logger

class ReviewDismissClickListener(
    private val activity: HomeActivity,
    private val dialog : AppBottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.log(activity.TAG, "Review: Not now")
        dialog.dismiss()
    }
}
