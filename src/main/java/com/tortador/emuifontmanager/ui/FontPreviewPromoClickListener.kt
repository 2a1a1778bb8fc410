/*
 * Connects a view's click to FontPreviewFragment.showBillingDialog, whichever view was clicked.
 */
package com.tortador.emuifontmanager.ui

import android.view.View

/**
 * The promo button opens the billing dialog.
 */
class FontPreviewPromoClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showBillingDialog()
    }
}
