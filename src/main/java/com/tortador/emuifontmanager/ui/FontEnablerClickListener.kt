/*
 * Routes a click on its view to the enabler fragment's storage permission check.
 */
package com.tortador.emuifontmanager.ui

import android.view.View

class FontEnablerClickListener(private val fragment: FontEnablerFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.checkStoragePermission()
    }
}
