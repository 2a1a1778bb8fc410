/*
 * Lets a dialog button hand control back to a FontChecker; the which value is not read, so any
 * button it is set on acts the same.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

/**
 * Enable button of the language dialog: runs the callback, then closes.
 */
internal class LanguageDialogEnableListener(private val checker: FontChecker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        checker.invokeCallback()
        dialog.dismiss()
    }

}
