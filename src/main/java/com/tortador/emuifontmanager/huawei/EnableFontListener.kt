/*
 * Enable button handler: fires the stored FontChecker callback, then dismisses the dialog.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal class EnableFontListener(private val checker: FontChecker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        checker.invokeCallback()
        dialog.dismiss()
    }

}
