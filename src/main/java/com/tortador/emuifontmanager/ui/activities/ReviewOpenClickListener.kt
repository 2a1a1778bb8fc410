/*
 * Handles the review sheet's OK button. It marks the app rated through ReviewManager, navigates to
 * reviewFragment and then dismisses the sheet. ReviewDismissListener therefore also runs after the
 * rating is stored.
 */
package com.tortador.emuifontmanager.ui.activities

import android.view.View
import app.dialog.AppBottomSheetDialog
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ReviewManager

class ReviewOpenClickListener(
    private val activity: HomeActivity,
    private val dialog : AppBottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        Logger.log(activity.TAG, "Review: Open")
        with(ReviewManager) { activity.markRated() }
        activity.navController.navigate(R.id.reviewFragment)
        dialog.dismiss()
    }
}
