/*
 * Maps the device SDK level to a label string that FontChecker compares against. The checks run
 * from the newest level down, so their order matters.
 */
package com.tortador.emuifontmanager.huawei

import android.os.Build

object EmuiVersion {

    private val emui4Label = "EMUI4"
    val emui5Label = "EMUI5"
    val emui8Label = "EMUI8"
    val emui9Label = "EMUI9"

    fun getSdkVersion(): Int {
        return Build.VERSION.SDK_INT
    }

    fun getCurrentLabel(): String {
        val sdk = getSdkVersion()

        return when {
            // e.g. SDK 27 fails the P check and yields emui8Label, SDK 25 yields emui5Label, and
            // below M falls through to emui8Label.
            sdk >= Build.VERSION_CODES.P -> emui9Label
            sdk >= Build.VERSION_CODES.O -> emui8Label
            sdk >= Build.VERSION_CODES.N -> emui5Label
            sdk >= Build.VERSION_CODES.M -> emui4Label
            else -> emui8Label
        }
    }

}
