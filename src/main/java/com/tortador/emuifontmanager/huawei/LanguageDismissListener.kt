/*
 * Shared "later" handler for the hidden-font-style language dialog; it just dismisses the dialog.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal object LanguageDismissListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
