/*
 * Drives the apply and enabler flows, and the device rules behind them, on a simulated phone. Each
 * test sets the phone's SDK level, manufacturer, locale, installed packages and font-style
 * setting. The helpers change global state (the static SDK level, the build shadow, the default
 * locale, a system setting), and restoreDevice puts it back after every test, so no test depends
 * on the order they run in. Started activities and dialogs are read from Robolectric's shadows,
 * and each read drains its queue, so a check sees only what the tap just before it started.
 */
package com.tortador.emuifontmanager

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.tortador.emuifontmanager.huawei.EmuiVersion
import com.tortador.emuifontmanager.huawei.FontChecker
import com.tortador.emuifontmanager.huawei.HuaweiThemesApp
import com.tortador.emuifontmanager.huawei.HuaweiThemesPackage
import com.tortador.emuifontmanager.model.Instruction
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.util.fromJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ApplyAndEnablerTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read when JUnit builds the instance for each test, before any setSdk call, so restoreDevice
     * can put the real level back.
     */
    private val sdk = Build.VERSION.SDK_INT
    private val locale = Locale.getDefault()

    @After
    fun restoreDevice() {
        setSdk(sdk)
        ShadowBuild.reset()
        Locale.setDefault(locale)
        setFontStyleHidden(null)
    }

    /**
     * SDK_INT is a static final field that the code reads directly, so it is overwritten by
     * reflection and keeps the new value until it is set again.
     */
    private fun setSdk(sdkInt: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdkInt)

    /** The phone's system setting that hides the font style; null: the phone has no such setting. */
    private fun setFontStyleHidden(value: String?, manufacturer: String = "HUAWEI") {
        ShadowBuild.setManufacturer(manufacturer)
        // A null value stands for a phone without the setting; otherwise the code under test reads
        // this string from Settings.System.
        Settings.System.putString(app.contentResolver, HuaweiThemesPackage.hideFontStyleKey, value)
    }

    /** Installs an app as the phone has it: package, version, an activity and a launcher entry. */
    private fun install(packageName: String, versionCode: Int, activity: String? = null, launcher: Boolean = true) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().also { it.packageName = packageName; it.versionCode = versionCode })
        fun add(name: String, category: String) = ComponentName(packageName, name).let {
            pm.addActivityIfNotPresent(it)
            pm.addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(category) })
        }
        // The named activity gets CATEGORY_DEFAULT and the launcher entry is always
        // packageName.Main; the settings package, for example, is installed with only
        // LanguageSettings.
        activity?.let { add(it, Intent.CATEGORY_DEFAULT) }
        if (launcher) add("$packageName.Main", Intent.CATEGORY_LAUNCHER)
    }

    /**
     * generateSequence stops at the first null, and each nextStartedActivity removes what it
     * returns, so this empties the queue.
     */
    private fun startedActivities(activity: HomeActivity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun dialogTexts() = AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun tapDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        AppHost.idle()
    }

    @Test
    fun howToApplyShowsStepsAdAndOpensThemesApp() {
        // 901302 is the lowest version code that getThemeLabel reports as V9, so the how-to screen
        // shows the V9 steps.
        install(HuaweiThemesPackage.packageName, 901302, HuaweiThemesPackage.activityName)
        dejaVu.copyTo(File(userFonts(), "MyFont.ttf"))
        val activity = AppHost.launch()
        createTheme(activity, "MyFont.ttf").performClick()
        AppHost.idle()

        // V9 steps from the service, the stand-in ad, then the button
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewHowTo)
        AppHost.waitFor("the steps and the ad") { list.adapter?.itemCount == 5 }
        val rows = (0 until 5).map { i ->
            list.scrollToPosition(i)
            AppHost.waitWithClock("row $i") { list.findViewHolderForAdapterPosition(i) != null }
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            if (i < 3) AppHost.waitWithClock("the step image $i") { row.findViewById<ImageView>(R.id.imageView).drawable != null }
            AppHost.texts(row)
        }
        assertEquals(listOf("Open the Themes app.", "Go to Me, then Fonts.", "Choose the downloaded font and tap Apply."), rows.take(3).flatten())
        assertTrue(rows[3].contains("Stand-in ad"))
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<Button>(R.id.button).performClick()
        assertTrue(startedActivities(activity).any { it.component?.className == HuaweiThemesPackage.activityName })
    }

    @Test
    fun fixBannerEnablerDownloadsAndInstallsTheFix() {
        // The style is hidden on a phone of the default manufacturer, so the preview shows the
        // font issues banner.
        setFontStyleHidden("true")
        // The themes app keeps its folder on the phone's storage
        val themes = File(Environment.getExternalStorageDirectory(), "Huawei/Themes").apply { mkdirs() }
        val activity = AppHost.launch()
        AppHost.openPreviewFromHome(activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.font_issues).visibility)
        activity.findViewById<Button>(R.id.fix_fonts).performClick()
        AppHost.idle()
        assertTrue(dialogTexts().contains(activity.getString(R.string.you_cannot_apply_fonts)))
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(R.id.fontEnablerFragment, activity.navController.currentDestination?.id)

        val status = activity.findViewById<TextView>(R.id.fonts5_status)
        val button = activity.findViewById<Button>(R.id.fonts5_installApp)
        assertEquals(activity.getString(R.string.please_enable_fonts), status.text.toString())
        assertEquals(activity.getString(R.string.download), button.text.toString())
        button.performClick()
        // The download asks for storage permission first; granting it starts the download and sets
        // the button to please_wait until the file is written.
        answerPermission(activity, true)
        assertEquals(activity.getString(R.string.please_wait), button.text.toString())
        AppHost.waitFor("the fix file") { button.text == "Continue" }
        val fix = File(themes, "fontfix.apk").readBytes()
        // An apk is a zip archive, and every zip file starts with the bytes P and K.
        assertEquals("PK", String(fix, 0, 2))
        button.performClick()
        val install = startedActivities(activity).single { it.action == Intent.ACTION_INSTALL_PACKAGE }
        // The apk goes to the installer as a content URI, which the installer can read only with
        // this flag.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Read as the installer would (not closed: closing needs java.io opened to Robolectric on JDK 17)
        assertTrue(fix.contentEquals(app.contentResolver.openInputStream(install.data!!)!!.readBytes()))

        // The fix enabled the fonts; the user comes back from the installer and continues
        setFontStyleHidden("false")
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity)
        AppHost.idle()
        assertEquals(activity.getString(R.string.you_can_apply_fonts), status.text.toString())
        button.performClick()
        AppHost.idle()
        assertEquals(R.id.fontPreviewFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun enablerLaunchesTheInstalledEnablerApp() {
        install("com.example.lab.emuifontfix", 5)
        setFontStyleHidden("true")
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = AppHost.launch()
        AppHost.tapDrawerItem(activity, R.id.fontEnablerFragment)
        val button = activity.findViewById<Button>(R.id.fonts5_installApp)
        assertEquals(activity.getString(R.string.enable_fonts), button.text.toString())
        button.performClick()
        val launched = startedActivities(activity).single()
        assertEquals("com.example.lab.emuifontfix", launched.component?.packageName)
        assertTrue(launched.hasCategory("hwt_launch"))
    }

    @Test
    fun emuiLabelThemesAppAndFontCheckRules() {
        // The level is set before each label is read: 23, 24 and 26 give three labels, while 28
        // and 35 share the last one.
        assertEquals(listOf("EMUI4", "EMUI5", "EMUI8", "EMUI9", "EMUI9"),
            listOf(23, 24, 26, 28, 35).map { setSdk(it); EmuiVersion.getCurrentLabel() })
        setSdk(sdk)

        // Themes app: missing, just below and at the V9 bound; started by its launcher entry when it
        // has no theme manager activity
        shadowOf(app).checkActivities(true)
        assertEquals("V8", HuaweiThemesApp.getThemeLabel(app.packageManager))
        assertFalse(HuaweiThemesApp.launchThemes(app))
        // Installing again replaces the package: 901301, one below the V9 bound, stays V8.
        install(HuaweiThemesPackage.packageName, 901301)
        assertEquals("V8", HuaweiThemesApp.getThemeLabel(app.packageManager))
        install(HuaweiThemesPackage.packageName, 901302)
        assertEquals("V9", HuaweiThemesApp.getThemeLabel(app.packageManager))
        // This install has no theme manager activity, so launchThemes starts the launcher entry
        // instead.
        assertTrue(HuaweiThemesApp.launchThemes(app))
        assertEquals("${HuaweiThemesPackage.packageName}.Main", shadowOf(app).nextStartedActivity.component?.className)

        val activity = AppHost.launch()
        var enabled = 0
        val callback = object : FontChecker.FontCheckCallback {
            override fun onFontCheckFinished() { enabled++ }
        }
        /** The checker of a phone at that SDK level; the label is read when it is made. */
        fun checker(sdkInt: Int, hidden: String?, manufacturer: String = "HUAWEI"): FontChecker {
            setFontStyleHidden(hidden, manufacturer)
            setSdk(sdkInt)
            // The level is restored right after construction, so only the label the checker
            // captured keeps the chosen level.
            return FontChecker(activity).also { setSdk(sdk) }
        }
        /** Texts of the dialog that the check shows, empty when it shows none. */
        fun check(sdkInt: Int, language: Locale, hidden: String?, manufacturer: String = "HUAWEI"): List<String> {
            Locale.setDefault(language)
            // Counting shown dialogs tells whether this check showed one, since the latest dialog
            // may be left over from an earlier check.
            val shown = ShadowDialog.getShownDialogs().size
            checker(sdkInt, hidden, manufacturer).checkFonts(callback)
            AppHost.idle()
            return if (ShadowDialog.getShownDialogs().size == shown) emptyList() else dialogTexts()
        }
        val enable = activity.getString(R.string.enable)
        // No dialog for another manufacturer, an absent setting, or SDK 23, even with the style
        // hidden.
        assertEquals(emptyList<String>(), check(28, Locale.US, "true", "Google"))
        assertEquals(emptyList<String>(), check(28, Locale.US, null))
        assertEquals(emptyList<String>(), check(23, Locale.US, "true"))
        assertTrue(check(28, Locale.CHINA, "true").contains(enable))
        // The value "TRUE" also counts as hidden, so its case is ignored.
        assertTrue(check(24, Locale.UK, "TRUE").contains(enable))
        assertEquals(emptyList<String>(), check(24, Locale.US, "false"))
        // At 24 a German locale gets fonts_might_not_work even with the style shown, and adds
        // change_language to the enable dialog when the style is hidden.
        assertTrue(check(24, Locale.GERMANY, "false").contains(activity.getString(R.string.fonts_might_not_work)))
        assertTrue(check(24, Locale.GERMANY, "true").containsAll(listOf(enable, activity.getString(R.string.change_language))))
        install("com.android.settings", 35, "com.android.settings.LanguageSettings", launcher = false)
        // The neutral button starts the settings activity and, like the dialogs before it, does
        // not report the check finished.
        tapDialogButton(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("com.android.settings.LanguageSettings", shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(0, enabled)
        check(28, Locale.US, "true")
        tapDialogButton(AlertDialog.BUTTON_POSITIVE)
        assertEquals(1, enabled)

        // The checker's own verdict: true at SDK 35 and at 24 with the style hidden, for the
        // default manufacturer and for the one given at 24; false at SDK 23, for another
        // manufacturer, or with the style shown.
        assertEquals(listOf(true, true, false, false, false), listOf(Triple(35, "true", "HUAWEI"), Triple(24, "true", "HONOR"),
            Triple(23, "true", "HUAWEI"), Triple(35, "true", "Google"), Triple(35, "false", "HUAWEI"))
            .map { (sdkInt, hidden, maker) -> checker(sdkInt, hidden, maker).needsFontFix() })
    }

    @Test
    fun instructionTextFallsBackToEnglishThenEmpty() {
        val instruction = """[{"images":["a.png","b.png"],"text":{"eng":["One","Two"],"rus":["Один"]}}]"""
            .fromJson<ArrayList<Instruction>>(Instruction.typeToken)!![0]
        // In the default locale the English list is read; index 2 is past its two texts and gives
        // error.
        assertEquals("One", instruction.getTextAt(0))
        assertEquals("error", instruction.getTextAt(2))
        // In Russian only the Russian list is read: index 1 has no Russian text and gives error
        // without trying English.
        Locale.setDefault(Locale("ru"))
        assertEquals("Один", instruction.getTextAt(0))
        assertEquals("error", instruction.getTextAt(1))
        // German has no list of its own and falls back to English; an instruction without any text
        // gives an empty string.
        Locale.setDefault(Locale.GERMAN)
        assertEquals("Two", instruction.getTextAt(1))
        assertEquals("", """[{"images":["a.png"]}]""".fromJson<ArrayList<Instruction>>(Instruction.typeToken)!![0].getTextAt(0))
    }
}
