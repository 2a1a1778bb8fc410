/*
 * Dialog button handler that opens language settings through FontChecker, then dismisses the
 * dialog.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal class ChangeLanguageListener(private val checker: FontChecker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        checker.openLanguageSettings()
        dialog.dismiss()
    }

}
