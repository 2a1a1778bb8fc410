package com.tortador.emuifontmanager.ui

import android.view.View

class PreviewClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {

    /**
     * Any click on the preview opens the billing dialog, whichever view was clicked.
     */
    override fun onClick(v: View?) {
        fragment.showBillingDialog()
    }

}
