/*
 * Shared "later" handler for the enable dialog; it only dismisses the dialog.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal object ErrorDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
