package com.tortador.emuifontmanager.ui

import android.view.View

/**
 * Retry reopens the billing dialog rather than reloading the font.
 */
class FontPreviewRetryClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showBillingDialog()
    }
}
