/*
 * Dispatches clicks from the preview fragment's buttons by comparing the clicked view with each
 * button reference. The fix button runs the issue checker, which navigates onward once the check
 * finishes.
 */
package com.tortador.emuifontmanager.ui

import android.view.View

class FontPreviewButtonsClickListener(val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (view) {
            fragment.actionButton -> fragment.applyFont()
            fragment.shareButton -> fragment.shareFont()
            fragment.likeButton -> fragment.toggleLike()
            fragment.fixButton -> {
                fragment.issueChecker?.checkFonts(FontPreviewNavigationCallback(this))
            }

        }
    }
}
