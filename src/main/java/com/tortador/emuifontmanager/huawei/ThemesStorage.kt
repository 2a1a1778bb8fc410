/*
 * Builds paths under external storage where theme files are kept; the base folder depends on the
 * SDK level.
 */
package com.tortador.emuifontmanager.huawei

import android.os.Build
import android.os.Environment

object ThemesStorage {

    fun getThemesDirectory(): String {
        // SDK 26 (O) and above uses the first folder, older levels use the second.
        // getGenerateDirectory appends "/.generate/" and the id, e.g. id abc gives the themes
        // directory followed by /.generate/abc.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Environment.getExternalStorageDirectory().toString() + "/Huawei/Themes"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/HWThemes"
        }
    }

    fun getGenerateDirectory(id: String): String {
        return getThemesDirectory() + "/.generate/" + id
    }

}
