/*
 * Decides whether to warn the user that fonts cannot be applied, based on the SDK-derived label,
 * the locale and a system setting, and shows the matching alert dialog. checkFonts stores the
 * caller's callback and then picks a branch. The dialog buttons are listener objects that call
 * back into this checker, either to open language settings or to run the stored callback.
 * checkFonts never invokes the callback directly; EnableFontListener does so through
 * invokeCallback. clearCallback drops the reference.
 */
package com.tortador.emuifontmanager.huawei

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.support.v7.app.AlertDialog
import com.tortador.emuifontmanager.R
import java.util.Locale

class FontChecker(private val context: Context) {

    interface FontCheckCallback {
        fun onFontCheckFinished()
    }

    private var callback: FontCheckCallback? = null
    private val emuiLabel = EmuiVersion.getCurrentLabel()

    /**
     * Compares three-letter ISO language codes, so regional variants such as en-GB or zh-TW also
     * count as supported.
     */
    private fun isEnglishOrChinese(): Boolean {
        return Locale.getDefault().isO3Language == Locale.ENGLISH.isO3Language ||
                Locale.getDefault().isO3Language == Locale.CHINESE.isO3Language
    }

    private fun showEnableDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setIcon(R.drawable.ic_outline_error_outline_24px)
        builder.setTitle(builder.context.getString(R.string.problem_with_fonts))
        builder.setMessage(builder.context.getString(R.string.you_cannot_apply_fonts))
        builder.setPositiveButton(context.getString(R.string.enable), EnableFontListener(this))
        builder.setNegativeButton(context.getString(R.string.later), ErrorDismissListener)
        builder.show()
    }

    private fun showLanguageDialog() {
        // With the font style hidden, the dialog offers enable, change language or later;
        // otherwise it shows only a language-change warning.
        if (isFontStyleHidden()) {
            val builder = AlertDialog.Builder(context)

            builder.setIcon(R.drawable.ic_outline_error_outline_24px)
            builder.setTitle(context.getString(R.string.problem_with_fonts))
            // The message joins two string resources with a single space.
            builder.setMessage("${context.getString(R.string.you_cannot_apply_fonts)} ${context.getString(R.string.problem_might_resolve_if_to_english)}")
            builder.setPositiveButton(context.getString(R.string.enable), LanguageDialogEnableListener(this))
            builder.setNeutralButton(context.getString(R.string.change_language), ChangeLanguageListener(this))
            builder.setNegativeButton(context.getString(R.string.later), LanguageDismissListener)
            builder.show()
        } else {
            val builder = AlertDialog.Builder(context)

            builder.setIcon(R.drawable.ic_outline_error_outline_24px)
            builder.setTitle(context.getString(R.string.fonts_might_not_work))
            builder.setMessage(context.getString(R.string.you_may_have_issues_unsupported_lang))
            builder.setPositiveButton(context.getString(R.string.change_language), ChangeLanguageSettingsListener(this))
            builder.setNegativeButton(context.getString(R.string.later), FontDismissListener)
            builder.show()
        }
    }

    fun checkFonts(callback: FontCheckCallback?) {
        // Replaces any earlier callback even when no dialog ends up shown. emui4Label matches no
        // branch, so that label gets no dialog.
        this.callback = callback

        when (emuiLabel) {
            EmuiVersion.emui9Label -> {
                if (isFontStyleHidden()) {
                    showEnableDialog()
                }
            }

            EmuiVersion.emui8Label -> {
                if (isFontStyleHidden()) {
                    showEnableDialog()
                }
            }

            EmuiVersion.emui5Label -> {
                // On emui5Label the locale is checked first. An unsupported language always leads
                // to showLanguageDialog whatever the setting, e.g. a German locale with the
                // setting off still gets the warning variant.
                val supportedLanguage = isEnglishOrChinese()

                if (supportedLanguage) {
                    if (isFontStyleHidden()) {
                        showEnableDialog()
                    }
                } else if (!supportedLanguage) {
                    showLanguageDialog()
                }
            }
        }
    }

    fun isHuaweiDevice(): Boolean {
        // Matches either of two manufacturer strings, ignoring case.
        return Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) || Build.MANUFACTURER.equals("HONOR", ignoreCase = true)
    }

    // True on Huawei/Honor devices whose system setting hides the font style
    fun isFontStyleHidden(): Boolean {
        // The nullable String equals extension returns false for a missing setting, so an unset
        // key gives false. The setting is read before the manufacturer check.
        return Settings.System.getString(context.contentResolver, HuaweiThemesPackage.hideFontStyleKey)
            .equals("true", ignoreCase = true) && isHuaweiDevice()
    }

    /**
     * True only when the style is hidden and the label is one of the three that checkFonts
     * handles; emui4Label gives false.
     */
    fun needsFontFix(): Boolean {
        if (!isFontStyleHidden()) {
            return false
        }

        return emuiLabel == EmuiVersion.emui5Label || emuiLabel == EmuiVersion.emui8Label || emuiLabel == EmuiVersion.emui9Label
    }

    fun openLanguageSettings() {
        val intent = Intent(Intent.ACTION_MAIN)
        // Targets a fixed settings activity by class name. If that activity is absent, the
        // exception from startActivity propagates to the button listener.
        intent.setClassName("com.android.settings", "com.android.settings.LanguageSettings")
        context.startActivity(intent)
    }

    fun invokeCallback() {
        callback?.onFontCheckFinished()
    }

    fun clearCallback() {
        callback = null
    }
}
