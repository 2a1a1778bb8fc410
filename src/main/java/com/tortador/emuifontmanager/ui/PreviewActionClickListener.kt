/*
 * Click listener that opens the billing dialog of the given FontPreviewFragment.
 */
package com.tortador.emuifontmanager.ui

import android.view.View

internal class PreviewActionClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showBillingDialog()
    }
}
