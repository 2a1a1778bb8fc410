package com.tortador.emuifontmanager.ui

import android.view.View

class PreviewClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {

    /**
     * The go-pro action of the style and weight snackbar opens the billing dialog.
     */
    override fun onClick(v: View?) {
        fragment.showBillingDialog()
    }

}
