/*
 * Looks up the themes package on the device, either to derive a version label or to launch it.
 * Version lookups catch and log any exception and yield null instead. Launching first tries the
 * explicit theme manager activity, then falls back to the package's launch intent. It reports
 * whether either start succeeded.
 */
package com.tortador.emuifontmanager.huawei

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.tortador.emuifontmanager.util.Logger

object HuaweiThemesApp {

    private var tag = "EMUIHuaweiThemesApp"

    private var versionEightLabel = "V8"
    private var versionNineLabel = "V9"

    private const val versionCodeOne = 820382
    private const val versionCodeTwo = 70507
    private const val versionCodeThree = 70320

    // Themes app versions at or above this get the V9 label
    private var minVersionCode = 901302

    fun getPackageInfo(
        packageManager: PackageManager
    ): PackageInfo? {
        return try {
            // Flags 0 requests only basic package data; an uninstalled package throws and ends up
            // as null below.
            packageManager.getPackageInfo(HuaweiThemesPackage.packageName, 0)
        } catch (e: Exception) {
            Logger.log(tag, "Can not get info about Huawei Themes app version info, cause: $e")

            null
        }
    }

    fun getVersionCode(packageManager: PackageManager): Int? {
        val version = getPackageInfo(packageManager)?.versionCode

        Logger.log(tag, "Huawei Themes App version code: $version")

        return version
    }

    fun getThemeLabel(packageManager: PackageManager): String {
        // A missing package gives null, which is treated as 0 and so yields versionEightLabel.
        // e.g. 901302 or higher yields versionNineLabel, and 901301 yields versionEightLabel.
        val version = getVersionCode(packageManager) ?: 0

        return when {
            version >= minVersionCode -> {
                return versionNineLabel
            }
            else -> {
                return versionEightLabel
            }
        }
    }

    fun getThemeManagerIntent(): Intent {
        val intent = Intent()
        intent.setClassName(HuaweiThemesPackage.packageName, HuaweiThemesPackage.activityName)
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    fun launchThemes(context: Context) : Boolean {
        try {
            context.startActivity(getThemeManagerIntent())
            return true
        } catch (e: Exception) {
            Logger.log(tag, "Error launching Huawei Themes Mine Intent, $e")
        }

        // Reached only if the explicit activity failed. Each failed attempt is logged, and false
        // is returned only after both attempts fail.
        try {
            context.startActivity(getLaunchIntent(context))
            return true
        } catch (e: Exception) {
            Logger.log(tag, "Error launching Huawei Themes Intent, $e")
        }

        return false
    }

    fun getLaunchIntent(context: Context): Intent? {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity. In that case the flag is skipped and null is returned.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(HuaweiThemesPackage.packageName)
        launchIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return launchIntent
    }

}
