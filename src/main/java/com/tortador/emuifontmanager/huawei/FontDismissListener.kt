/*
 * Shared "later" handler for the unsupported-language dialog; it closes the dialog without any
 * other action.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal object FontDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
