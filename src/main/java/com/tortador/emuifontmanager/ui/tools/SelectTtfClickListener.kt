/*
 * Select button handler: it starts the storage permission check, which opens the file picker once
 * granted.
 */
package com.tortador.emuifontmanager.ui.tools

import android.view.View

class SelectTtfClickListener(
    private val fragment: CreateFontFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        CreateFontFragment.checkStoragePermission(fragment)
    }
}
