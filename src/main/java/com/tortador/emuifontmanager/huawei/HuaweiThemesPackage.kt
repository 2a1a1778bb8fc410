package com.tortador.emuifontmanager.huawei

/**
 * Shared identifiers: the themes package, its manager activity class, and the system setting key
 * that FontChecker reads.
 */
object HuaweiThemesPackage {

    val packageName = "com.huawei.android.thememanager"
    val activityName = "$packageName.HwThemeManagerActivity"

    val hideFontStyleKey = "hw_hide_font_style"

}
