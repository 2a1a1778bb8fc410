/*
 * Guides the user to enable custom fonts through a separate enabler package, showing the current
 * status and driving one button through the next step. Each tap first checks the storage
 * permission; handleEnablerAction then chooses between going back, launching the enabler,
 * installing the downloaded APK, or queuing its download. Download progress, completion and error
 * arrive as local broadcasts keyed by the APK name and are handled by FontEnablerReceiver. The
 * receiver is registered in onCreateView and unregistered in onDestroy. updateStatus runs when the
 * view is created and on every resume, so fontsEnabled follows the latest check.
 */
package com.tortador.emuifontmanager.ui

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.content.LocalBroadcastManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.huawei.FontChecker
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.ProviderAuthority
import com.tortador.emuifontmanager.util.showSnackbar
import com.tortador.emuifontmanager.util.showToast
import com.tortador.emuifontmanager.workers.BroadcastManager
import com.tortador.emuifontmanager.workers.EmuiFixDownloader
import java.io.File
import java.util.Arrays

class FontEnablerFragment : BaseTransitionFragment() {

    companion object {
        /**
         * The same name is used for the file path in installFontFix and for the broadcast actions
         * in registerInstallReceiver.
         */
        private var fontFixApkName = "fontfix.apk"

        fun getApkName(): String {
            return fontFixApkName
        }
    }

    val TAG = "FontEnablerFragment"

    private val permissionRequestCode = 122
    private val enablerPackageName = "com.example.lab.emuifontfix"
    private val launchCategory = "hwt_launch"
    private var statusText: TextView? = null

    var installButton: Button? = null
        private set
    private var fontChecker: FontChecker? = null

    /**
     * This class never assigns it. When true and the enabler cannot be launched, a tap installs
     * the APK already in the themes directory instead of queuing a download.
     */
    var needsUpdate = false

    /**
     * Only updateStatus writes it, and handleEnablerAction reads it to decide whether a tap just
     * navigates back.
     */
    private var fontsEnabled = false // Fonts are enabled or not

    override fun onDestroy() {
        super.onDestroy()
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(installReceiver)
        }

        fontChecker?.clearCallback()
    }

    private fun updateStatus(){
        try {
            // A null fontChecker (no context at creation) makes this false, so the success state is
            // shown.
            if (fontChecker?.needsFontFix() == true) { // Check if fonts are enabled
                statusText?.setText(R.string.please_enable_fonts)
                context?.let {
                    ContextCompat.getColor(it, R.color.colorError).also { statusText?.setTextColor(it) }
                }
                fontsEnabled = false
            } else {
                statusText?.setText(R.string.you_can_apply_fonts)
                // Only the success branch relabels the button; the other branch keeps whatever
                // label onCreateView set.
                installButton?.setText(R.string.str_continue)
                context?.let {
                    ContextCompat.getColor(it, R.color.colorSuccess).also { statusText?.setTextColor(it) }
                }
                fontsEnabled = true
            }
        }catch (e: Exception){
            showToast("An Error occurred, try again")
        }
    }
    override fun onResume() {
        super.onResume()
        updateStatus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_font_enabler, container, false)

        statusText = view.findViewById(R.id.fonts5_status)
        installButton = view.findViewById(R.id.fonts5_installApp)

        fontChecker = context?.let { FontChecker(it) }

        updateStatus()

        // This runs after updateStatus, so an installed enabler's label replaces the continue
        // label. For example, with fonts enabled and the enabler present, the button reads
        // enable_fonts, while a tap still navigates up.
        if (getEnablerLaunchIntent() != null) {
            installButton?.setText(R.string.enable_fonts)
        } else {
            installButton?.setText(getString(R.string.download))
        }

        installButton?.setOnClickListener { checkStoragePermission() }

        registerInstallReceiver()

        return view
    }

    private fun installFontFix() {
        Logger.log(TAG, "Starting flow")

        val apkFile = File(ThemesStorage.getThemesDirectory(), fontFixApkName)
        // The file is shared through the FileProvider authority, and
        // FLAG_GRANT_READ_URI_PERMISSION below lets the installer read that URI.
        val apkFileUri = FileProvider.getUriForFile(context!!, ProviderAuthority.authority, apkFile)

        try {
            val installIntent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            installIntent.data = apkFileUri
            installIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivity(installIntent)
        } catch (e: ActivityNotFoundException) {
            showToast("There was an error")
            Logger.log(TAG, "There was an error")
        }
    }

    private fun handleEnablerAction(){
        val intent = getEnablerLaunchIntent()
        val version = getEnablerVersionCode()

        // The order of checks decides the outcome. Enabled fonts win even with the enabler
        // installed. A launch intent with version 7 launches the enabler, while version 4 falls
        // through to install or download, depending on needsUpdate.
        if (fontsEnabled) {
            findNavController().navigateUp()
        } else if (intent != null && version >= 5) {
            Logger.log(TAG, "Launch")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The launch intent is started in a new task with launchCategory added.
            intent.addCategory(launchCategory)

            startActivity(intent)
        } else if (needsUpdate) {
            installFontFix()
        } else {
            Logger.log(TAG, "Download (Update)")
            EmuiFixDownloader.enqueueFixDownload()
            // Progress for this download comes back through the broadcasts registered in
            // registerInstallReceiver.
            installButton?.text = getString(R.string.please_wait)
        }
    }

    /**
     * The same instance must be passed to both registerReceiver and unregisterReceiver, so it is
     * created once per fragment.
     */
    private val installReceiver: BroadcastReceiver = FontEnablerReceiver(this)

    private fun registerInstallReceiver() {
        val filter = IntentFilter()
        filter.addAction(BroadcastManager.progressActionFor(fontFixApkName))
        filter.addAction(BroadcastManager.doneActionFor(fontFixApkName))
        filter.addAction(BroadcastManager.errorActionFor(fontFixApkName))

        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(installReceiver, filter)
        }
    }

    private fun showStoragePermissionError() {
        val str = getString(R.string.storage_permission_fail)
        showSnackbar(str)
    }

    fun checkStoragePermission() {
        val writeExternalStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE

        Logger.log(TAG, "Requesting: $writeExternalStorage permission")

        // Without a context this is null, which is not equal to PERMISSION_GRANTED, so the
        // permission is requested instead.
        val writeExternalStoragePermission = context?.let {
            ContextCompat.checkSelfPermission(it, writeExternalStorage)
        }

        if (writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            Logger.log(TAG, "$writeExternalStorage passes self check, already has been accepted")

            handleEnablerAction()
        } else {
            Logger.log(TAG, "$writeExternalStorage requesting from the framework")

            // The answer arrives in onRequestPermissionsResult, matched by permissionRequestCode.
            requestPermissions(arrayOf(writeExternalStorage), permissionRequestCode)
        }
    }

    fun getEnablerPackageInfo(): PackageInfo? {
        return try {
            // If the package is not installed, getPackageInfo throws; the catch logs the error and
            // returns null.
            context?.packageManager?.getPackageInfo(enablerPackageName, 0)
        } catch (e: Exception) {
            Logger.log(TAG, "Can not get info about Fonts Enabler app version info, cause: $e")
            null
        }
    }

    fun getEnablerLaunchIntent(): Intent? {
        return context?.packageManager?.getLaunchIntentForPackage(enablerPackageName)
    }

    fun getEnablerVersionCode(): Int {
        // A missing package or a missing context gives 0, which fails the version >= 5 check in
        // handleEnablerAction.
        val version = getEnablerPackageInfo()?.versionCode ?: 0
        Logger.log(TAG, "Fonts Enabler App version code: $version")

        return version
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results for any other request code are ignored.
        when (requestCode) {
            permissionRequestCode -> {
                Logger.log(TAG, "Result of requested permissions for: ${Arrays.toString(permissions)}")

                when {
                    // Only the first entry is checked, because a single permission is requested.
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED -> {
                        Logger.log(TAG, "Accepted ${permissions[0]}")

                        handleEnablerAction()
                    }
                    else -> {
                        // The arrays are empty when the request was interrupted
                        Logger.log(TAG, "Declined ${permissions.getOrNull(0)}")

                        showStoragePermissionError()
                    }
                }
            }
        }
    }

}
