/*
 * Drives the create-font screen end to end: the storage permission answer, the file picker, the
 * preview, and packing the chosen font into a theme archive in the themes folder, along with the
 * errors on the way. The top-level helpers are shared with the other tests, which use createTheme
 * to reach the apply step. They hand results back to HomeActivity as the platform would, through
 * the activity's queue of activities started for a result. pickUserFont needs the create screen to
 * be shown already, and createTheme opens it first.
 */
package com.tortador.emuifontmanager

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ListView
import com.nbsp.materialfilepicker.ui.FilePickerActivity
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.ui.tools.CreateFontFragment
import com.tortador.emuifontmanager.util.ttf.TtfParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.IOException
import java.util.zip.ZipFile

/** The storage folder where the tests put the user's font files. */
internal fun userFonts() = File(Environment.getExternalStorageDirectory(), "Fonts").apply { mkdirs() }

/**
 * Read from the machine running the tests; the font tests and their expected names depend on this
 * file being there.
 */
internal val dejaVu = File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")

/** Answers the app's storage permission request as the phone's permission screen does. */
internal fun answerPermission(activity: HomeActivity, granted: Boolean) {
    // requestPermissions starts a request intent for a result; single() fails if the app asked
    // twice or not at all.
    val request = startedForResult(activity) { it.action == "android.content.pm.action.REQUEST_PERMISSIONS" }.single().intent
    val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
    assertEquals(WRITE_EXTERNAL_STORAGE, names.single())
    // Granted before the answer is delivered, so a checkSelfPermission made in the callback
    // already sees it.
    if (granted) shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
    val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    // receiveResult routes this back under the request's code, so the activity's permission
    // callback runs with the one result.
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
    AppHost.idle()
}

/** The activities the app started for a result since the last call, those matching [which]. */
internal fun startedForResult(activity: HomeActivity, which: (Intent) -> Boolean) =
    generateSequence { shadowOf(activity).nextStartedActivityForResult }.filter { which(it.intent) }.toList()

/**
 * On the create screen: "select", storage permission granted (when asked), the picker's Fonts/
 * then [name]; the picker's result is handed back. Returns the create button once it shows.
 */
internal fun pickUserFont(activity: HomeActivity, name: String): Button {
    // Read before the tap: the app asks only when the permission is missing, and answerPermission
    // would fail on a request that never came.
    val asked = activity.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
    activity.findViewById<Button>(R.id.select_ttf).performClick()
    if (asked) answerPermission(activity, true)
    val request = startedForResult(activity) { it.component?.className == FilePickerActivity::class.java.name }.single()
    // The picker is built from the app's own request intent, so it runs with the extras the app
    // set.
    val picker = Robolectric.buildActivity(FilePickerActivity::class.java, request.intent).setup().get()
    val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
    for (entry in listOf("Fonts/", name)) {
        // first() fails if the entry is missing; clicking Fonts/ opens the folder, then clicking
        // the file name picks it and ends the picker.
        val i = (0 until list.adapter.count).first { list.adapter.getItem(it) == entry }
        list.performItemClick(list.getChildAt(i), i, i.toLong())
    }
    // Only .ttf files were offered
    assertTrue((0 until list.adapter.count).all { (list.adapter.getItem(it) as String).let { it == ".." || it.endsWith(".ttf") } })
    // The picker's result is delivered to the activity as the answer to the app's request.
    shadowOf(activity).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    val create = activity.findViewById<Button>(R.id.create_hwt_from_ttf)
    // The button shows, and the preview names the font, only after the file has been read.
    AppHost.waitFor("the font name") { create.visibility == View.VISIBLE && previewHtml(activity).contains("Sample") }
    return create
}

/** The whole job up to the packed theme; returns the create button, now "apply font". */
internal fun createTheme(activity: HomeActivity, name: String): Button {
    AppHost.tapDrawerItem(activity, R.id.createFontFragment)
    val create = pickUserFont(activity, name)
    create.performClick()
    AppHost.waitFor("the packed theme") { create.text == activity.getString(R.string.apply_font) }
    return create
}

internal fun previewHtml(activity: HomeActivity): String =
    shadowOf(activity.findViewById<WebView>(R.id.preview_ttf)).lastLoadDataWithBaseURL.data

@RunWith(RobolectricTestRunner::class)
class CreateFontTest {

    private val themes get() = File(Environment.getExternalStorageDirectory(), "Huawei/Themes")

    @Test
    fun createsHwtFromUsersTtf() {
        dejaVu.copyTo(File(userFonts(), "MyFont.ttf"))
        File(userFonts(), "MyFont.otf").writeText("")
        val activity = AppHost.launch()
        val create = createTheme(activity, "MyFont.ttf")
        val html = previewHtml(activity)
        // The preview loads the user's file by URL and shows the name read from inside the font.
        assertTrue(html, html.contains("src:url(file:///${userFonts()}/MyFont.ttf)") && html.contains(">DejaVu Sans<br/> Sample Studio"))
        // The archive is named after the font's name, not its file name, and holds the font at its
        // full length under the file name the theme expects.
        ZipFile(File(themes, "DejaVu Sans.hwt")).use { hwt ->
            assertEquals(dejaVu.length(), hwt.getEntry("fonts/DroidSansChinese.ttf").size)
            assertTrue(String(hwt.getInputStream(hwt.getEntry("description.xml")).readBytes()).contains("<title>DejaVu Sans</title>"))
            for (entry in listOf("framework-res", "icons", "unlock/theme.xml", "preview/cover.jpg", "preview/preview_fonts_0.jpg")) {
                assertTrue(entry, hwt.getEntry(entry) != null)
            }
        }

        // Another font puts the create button back; its theme is packed beside the first
        File(dejaVu.parent, "DejaVuSerif.ttf").copyTo(File(userFonts(), "Other.ttf"))
        pickUserFont(activity, "Other.ttf")
        AppHost.waitFor("the second font's name") { previewHtml(activity).contains(">DejaVu Serif<br/>") }
        assertEquals(activity.getString(R.string.create_font), create.text)
        create.performClick()
        AppHost.waitFor("the second theme") { create.text == activity.getString(R.string.apply_font) }
        assertTrue(File(themes, "DejaVu Serif.hwt").isFile && File(themes, "DejaVu Sans.hwt").isFile)
        create.performClick()
        AppHost.idle()
        assertEquals(R.id.howToApplyFragment, activity.navController.currentDestination?.id)

        // Back on the create screen, its new view observes the result in place of the old one
        activity.onBackPressed()
        AppHost.idle()
        val result = (AppHost.shown(activity) as CreateFontFragment).ttfViewModel.createResult
        // mObservers is private, so reflection reads its size; two would mean the observer of the
        // destroyed view still listens.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(result)
        assertEquals(1, observers.javaClass.getMethod("size").invoke(observers))
    }

    @Test
    fun deniedPermissionHelpBillingUnreadableFontAndPackError() {
        File(userFonts(), "Broken.ttf").writeText("not a font")
        // A folder where the theme file should go makes the packing fail
        File(themes, "Broken.hwt").mkdirs()
        val activity = AppHost.launch()
        AppHost.tapDrawerItem(activity, R.id.createFontFragment)
        activity.findViewById<Button>(R.id.select_ttf).performClick()
        // Denied: an error message shows and no picker is started.
        answerPermission(activity, false)
        assertTrue(AppHost.texts(activity.window.decorView).contains(activity.getString(R.string.storage_permission_fail)))
        assertEquals(0, startedForResult(activity) { it.component?.className == FilePickerActivity::class.java.name }.size)

        shadowOf(activity).clickMenuItem(R.id.createTTFHelp)
        AppHost.idle()
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(activity.getString(R.string.create_font_help)))
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(activity).clickMenuItem(R.id.createTTFBilling)
        AppHost.idle()
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(activity.getString(R.string.billing_dialog_title)))
        ShadowDialog.getLatestDialog().dismiss()

        // Not a font: the file name stands for the font name
        val create = pickUserFont(activity, "Broken.ttf")
        assertTrue(previewHtml(activity).contains(">Broken<br/>"))
        create.performClick()
        // Packing fails because a folder takes the archive's path, and the button turns to
        // font_error.
        AppHost.waitFor("the pack error") { create.text == activity.getString(R.string.font_error) }
    }

    @Test
    fun ttfParserReadsTheNameTableAndRejectsOtherFiles() {
        assertEquals("DejaVu Sans", TtfParser.parse(dejaVu.inputStream()).getFontName())
        // An empty file, a text file and the first 12 bytes of a real font must each throw
        // IOException; fail throws an AssertionError, which the catch does not take, so a
        // successful parse still fails the test.
        for (notFont in listOf(ByteArray(0), "<html>not a font</html>".toByteArray(), dejaVu.readBytes().copyOf(12))) {
            try {
                TtfParser.parse(notFont.inputStream())
                fail("parsed ${notFont.size} bytes that are no font")
            } catch (e: IOException) {
            }
        }
    }
}
