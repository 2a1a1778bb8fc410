/*
 * Positive button of the unsupported-language dialog: opens language settings through FontChecker,
 * then closes the dialog.
 */
package com.tortador.emuifontmanager.huawei

import android.content.DialogInterface

internal class ChangeLanguageSettingsListener(private val checker: FontChecker) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        checker.openLanguageSettings()
        dialog.dismiss()
    }

}
