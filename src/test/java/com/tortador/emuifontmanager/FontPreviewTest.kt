/*
 * Robolectric tests that drive HomeActivity on a fixed screen size, open a font's preview the way
 * a user does, and check its selectors, menu sheets, download-and-pack chain, error and retry, Pro
 * gating, likes, sharing, server statistics, interstitials and broadcast filtering. Every test
 * shares the server object held by AppHost. Tests flip its `down` flag, and restore() resets that
 * flag, the locale, sign-in and the purchases flag after each test, so no test depends on
 * another's leftovers. open() must run before any helper that reads `preview`. Each action is
 * followed by AppHost.idle, settle or a waitFor condition, so asynchronous loads and main-looper
 * work land before anything is asserted.
 */
package com.tortador.emuifontmanager

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortador.emuifontmanager.fire.billing.BillingFlags
import com.tortador.emuifontmanager.huawei.ThemesStorage
import com.tortador.emuifontmanager.ui.BottomSheetSelector
import com.tortador.emuifontmanager.ui.FontPreviewFragment
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.util.AuthUtils
import com.tortador.emuifontmanager.viewmodels.HomeItemLambda
import com.tortador.emuifontmanager.viewmodels.HomeViewModel
import com.tortador.emuifontmanager.workers.BroadcastManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Locale
import java.util.zip.ZipFile

/** The font preview, opened by tapping a font on the home screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
class FontPreviewTest {
    /**
     * Set by the first open() call of a test. A second open() in the same test reuses it and goes
     * back through its home screen.
     */
    private lateinit var activity: HomeActivity
    /**
     * Replaced by every open(), so after a back press and a reopen it points at the new fragment,
     * not the one that was left.
     */
    private lateinit var preview: FontPreviewFragment
    /**
     * A getter, so every use reads AppHost.server afresh instead of a value captured when the test
     * object was built.
     */
    private val server get() = AppHost.server
    /**
     * Tests compare whole TTF files from here byte for byte with what ends up in the generated
     * directory or the packed theme.
     */
    private val fonts = File("/usr/share/fonts/truetype/dejavu") // the font server's files
    private val downloadText = "Download font"
    private val errorText = "Something went wrong, please try again"
    /**
     * Captured when the test object is built, before any test changes it, so restore() can undo
     * the switch to Russian in the download test.
     */
    private val locale = Locale.getDefault()

    @After
    fun restore() {
        // Without this, the Russian default would leak into later tests that run in the same JVM
        // and match English texts.
        Locale.setDefault(locale)
        AuthUtils.signOut()
        server.down = false
        // This flag decides whether an interstitial follows a download, so leaving it on would
        // change the ad test's outcome.
        BillingFlags.purchasesEnabled = false
    }

    @Test
    fun previewShowsTheFontAndLetsTheUserPickStyleWeightAndMenuSheets() {
        open("open-grotesk", "Open Grotesk")
        // The preview's first three texts in layout order are the style row, the weight row and
        // the action button, so a fresh font starts at Normal and 400.
        assertEquals(listOf("Style: Normal", "Weight: 400", downloadText), AppHost.texts(preview.view!!).take(3))
        // choose() returns every label the sheet offered. For this font, that is two styles.
        assertEquals(listOf("Normal", "Italic"), choose(R.id.font_preview_style, "Italic"))
        assertEquals("Style: Italic", text(R.id.font_preview_style))
        // Only the weights of the chosen style are offered
        assertEquals(listOf("400"), choose(R.id.font_preview_weight, "400"))
        assertEquals("Weight: 400", text(R.id.font_preview_weight))
        val image = preview.view!!.findViewById<ImageView>(R.id.font_preview_image)
        val italic = BitmapFactory.decodeFile("stubs/fontservice/Data/open-grotesk/preview_open-grotesk_italic_latin_400_light.png")
        // The drawable may not be a BitmapDrawable until the preview loads, so `as?` yields null
        // and the `== true` keeps the condition false until the bitmaps match pixel for pixel.
        AppHost.waitFor("the italic preview") { (image.drawable as? BitmapDrawable)?.bitmap?.sameAs(italic) == true }

        // The menu's sheets: FAQ, billing and the font's subsets
        val menu = activity.findViewById<Toolbar>(R.id.home_toolbar).menu
        // Each menu item id is paired with the tag under which its sheet is added to the preview's
        // fragment manager.
        val sheets = mapOf(R.id.FAQFragment to "FAQFragment", R.id.previewBilling to "BillingUIDialog", R.id.subsets_available to "openSupportedLanguagesInfo")
        // The sheets are opened one at a time. Each is dismissed after its texts are read, so the
        // next tag lookup finds a single live dialog.
        val shown = sheets.map { (item, tag) ->
            assertTrue(menu.performIdentifierAction(item, 0))
            AppHost.idle()
            val sheet = preview.fragmentManager!!.findFragmentByTag(tag) as DialogFragment
            AppHost.waitFor("the texts of $tag") { sheet.dialog.isShowing && AppHost.texts(sheet.view!!).isNotEmpty() }
            AppHost.texts(sheet.view!!).also { sheet.dismiss() }
        }
        // Only the first text of the FAQ and billing sheets is checked. The subsets sheet is
        // compared in full.
        assertEquals(listOf("How do I go back to the default font?", "Choose your plan"), shown.take(2).map { it.first() })
        assertEquals(listOf("Latin", "Cyrillic", "Arabic"), shown[2])

        // The answer for a font opened before, coming late, leaves this one in place
        HomeItemLambda(ViewModelProviders.of(activity).get(HomeViewModel::class.java), "neon-sign")()
        // Idling lets the delayed answer for the other font run. The two assertions then show that
        // it changed neither the toolbar title nor the preview's font.
        AppHost.idle()
        assertEquals("Open Grotesk", activity.findViewById<Toolbar>(R.id.home_toolbar).title)
        assertEquals("open-grotesk", preview.font?.itemId)
    }

    @Test
    fun downloadSavesTheFontAndPacksItIntoATheme() {
        open("quill-script", "Quill Script")
        val button = preview.actionButton!!
        val shown = mutableListOf<String>()
        // Every intermediate text is recorded because the button ends on "Apply font". Only this
        // log still holds the start, progress and packing states.
        button.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { shown += s.toString() }
            override fun afterTextChanged(s: Editable) {}
        })
        // Storage is granted before the click, as in every download test here.
        grantStorage()
        button.performClick()
        AppHost.waitFor("the packed font") { button.text.toString() == "Apply font" }
        assertEquals("Starting download…", shown.first())
        // Passing shown.toString() as the message prints the whole sequence of texts if the
        // progress or packing state is missing.
        assertTrue(shown.toString(), shown.any { it.startsWith("Downloading (1/2): ") } && "Packing font" in shown)

        // The title is built as id, style and weight joined by " - ". Both the generate directory
        // and the .hwt file name are keyed by it.
        val title = "quill-script - normal - 400"
        val ttf = File(fonts, "DejaVuSerif.ttf").readBytes()
        val generated = File(ThemesStorage.getGenerateDirectory(title))
        val picture = File("stubs/fontservice/Data/quill-script/preview_quill-script_normal_latin_400_light.png").readBytes()
        // The one preview PNG must appear unchanged at all three picture paths inside the
        // generated directory.
        for (name in listOf("fonts/pic_font_default.jpg", "preview/cover.jpg", "preview/preview_fonts_0.jpg")) {
            assertArrayEquals(name, picture, File(generated, name).readBytes())
        }
        // The packed theme carries the font's TTF under fonts/DroidSansChinese.ttf. Its
        // description.xml names the title inside a font element, and the unlock and framework-res
        // entries must exist.
        ZipFile(File(ThemesStorage.getThemesDirectory(), "$title.hwt")).use { zip ->
            assertArrayEquals(ttf, zip.getInputStream(zip.getEntry("fonts/DroidSansChinese.ttf")).readBytes())
            val description = String(zip.getInputStream(zip.getEntry("description.xml")).readBytes())
            assertTrue(description, "<font>$title</font>" in description)
            assertTrue(zip.getEntry("unlock/theme.xml") != null && zip.getEntry("framework-res") != null)
        }

        // Once packed, the button leads to how to apply it, in the phone's language
        Locale.setDefault(Locale("ru"))
        assertTrue(button.isClickable)
        button.performClick()
        AppHost.idle()
        // Once the font is packed, the same button navigates to the how-to-apply destination
        // instead of downloading again.
        assertEquals(R.id.howToApplyFragment, activity.navController.currentDestination?.id)
        val steps = activity.findViewById<RecyclerView>(R.id.recyclerViewHowTo)
        // The first step's view holder may not be bound yet, so the test waits for it before
        // reading the Russian text.
        AppHost.waitFor("the steps") { steps.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Откройте приложение Темы и перейдите на вкладку Я.", AppHost.texts(steps.findViewHolderForAdapterPosition(0)!!.itemView).first())
    }

    @Test
    fun failedDownloadShowsTheErrorStopsTheChainAndAllowsARetry() {
        // Opened with the server down, the font does not load and the button takes no touch
        open("desert-sans", "Desert Sans", down = true)
        grantStorage()
        // The label is captured so the next check can show that the touch changed nothing. touch()
        // goes through real touch dispatch, which a non-clickable button ignores, unlike
        // performClick.
        val before = preview.actionButton!!.text.toString()
        touch(preview.actionButton!!)
        assertEquals(before, preview.actionButton!!.text.toString())
        // Going back returns to the home list, which the second open() needs to find the font's
        // image.
        activity.onBackPressed()
        open("desert-sans", "Desert Sans")
        val button = preview.actionButton!!
        // The server goes down only after the preview has loaded, so this time it is the download
        // that fails.
        server.down = true
        touch(button)
        AppHost.waitFor("the error") { button.text.toString() == errorText }
        // After the error the button takes touches again, which is what makes a retry possible.
        assertTrue(button.isClickable)
        // The pack worker never ran
        val title = "desert-sans - normal - 400"
        // Neither the generated description nor the .hwt file exists, so the steps after the
        // failed download never ran.
        assertFalse(File(ThemesStorage.getGenerateDirectory(title), "description.xml").exists())
        assertFalse(File(ThemesStorage.getThemesDirectory(), "$title.hwt").exists())
        // A style choice turns the button back into a download
        choose(R.id.font_preview_style, "Normal")
        // Choosing a style, even the current one, replaces the error text with the download label.
        assertEquals(downloadText, button.text.toString())
    }

    @Test
    fun proFontAsksToGoProAndIsNotDownloaded() {
        open("marker-hand", "Marker Hand")
        grantStorage()
        preview.actionButton!!.performClick()
        AppHost.idle()
        // screen() reads every text in the window, so this also finds the snackbar's message.
        assertTrue("This is a Pro font" in screen())
        // The label stays at the download text, showing that no download started.
        assertEquals(downloadText, preview.actionButton!!.text.toString())
        tapText("Go Pro")
        // The billing sheet is looked up by the same tag as in the first test.
        assertTrue((preview.fragmentManager!!.findFragmentByTag("BillingUIDialog") as DialogFragment).dialog.isShowing)
    }

    @Test
    fun nonProUserIsWarnedAndTheDownloadFallsBackToTheDefaultStyleAndWeight() {
        open("poster-block", "Poster Block")
        // A non-Pro user can still pick 700. The warning only comes with the next snackbar.
        choose(R.id.font_preview_weight, "700")
        assertEquals("Weight: 700", text(R.id.font_preview_weight))
        // settle() advances the main looper by two seconds so the snackbar is shown before its
        // text is searched for.
        settle()
        assertTrue("Styles and weights are only available in Pro" in screen())
        grantStorage()
        preview.actionButton!!.performClick()
        settle()
        assertTrue("Style and weight were reset to default" in screen())
        // The reset happens before the download. The packed file below must therefore be the 400
        // normal font, not the 700 one.
        assertEquals("Weight: 400", text(R.id.font_preview_weight))
        AppHost.waitFor("the packed font") { preview.actionButton!!.text.toString() == "Apply font" }
        val generated = File(ThemesStorage.getGenerateDirectory("poster-block - normal - 400"))
        // Poster Block's packed font is compared with the DejaVuSans file.
        assertArrayEquals(File(fonts, "DejaVuSans.ttf").readBytes(), File(generated, "fonts/DroidSansChinese.ttf").readBytes())
    }

    @Test
    fun likeShowsAndFlipsTheServersFavouriteState() {
        val uid = AppHost.signIn("liker@example.org")
        // The favourite is stored on the server before the preview opens. The like button's
        // selected state must therefore come from a server read.
        URL("http://${server.authority}/addToFavourites?uid=$uid&id=neon-sign").readText()
        open("neon-sign", "Neon Sign")
        val like = preview.likeButton!!
        AppHost.waitFor("the favourite state") { like.isSelected }
        like.performClick()
        // Both sides must agree: the server's list for this user is empty and the button is no
        // longer selected.
        AppHost.waitFor("the removal") { server.favouritesOf(uid).isEmpty() && !like.isSelected }
        like.performClick()
        AppHost.waitFor("the like") { server.favouritesOf(uid) == listOf("neon-sign") && like.isSelected }
        // Adding, unlike removing, shows a snackbar.
        assertTrue("Added to favourites" in screen())
    }

    @Test
    fun likeSignedOutAsksToLogInAndOpensTheProfile() {
        open("quill-script", "Quill Script")
        // restore() signed the user out after the previous test, so here no one is signed in.
        preview.likeButton!!.performClick()
        AppHost.idle()
        assertTrue("Log in to add fonts to favourites" in screen())
        // tapText matches regardless of letter case, so it also finds the snackbar's action.
        tapText("Log in")
        assertEquals(R.id.profileFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun shareOpensTheChooserWithTheFontsLink() {
        open("desert-sans", "Desert Sans")
        // The device's share chooser
        val chooser = ComponentName("android", "com.android.internal.app.ChooserActivity")
        // Registering an activity that answers ACTION_CHOOSER lets Robolectric resolve the share
        // intent, so it is recorded as started.
        shadowOf(activity.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val share = preview.shareButton!!
        share.performClick()
        // The share button stays disabled while the link is built and only takes taps again once
        // the chooser is started.
        assertFalse(share.isClickable)
        AppHost.idle()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        // The shared text sits in the intent wrapped by the chooser intent, under EXTRA_TEXT.
        val text = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The text must name the font and end with a link whose last segment is made of word
        // characters.
        assertTrue(text, text.matches(Regex("Check out Desert Sans for your Huawei / Honor phone https://links\\.example/\\w+")))
        assertTrue(share.isClickable)
    }

    @Test
    fun likeDownloadAndShareAreRecordedByTheServer() {
        val uid = AppHost.signIn("counter@example.org")
        URL("http://${server.authority}/addToFavourites?uid=$uid&id=open-grotesk").readText()
        // Entries already counted, including any from the sign-in or the favourite call, are
        // skipped by the drop below.
        val before = server.statistics.size
        open("open-grotesk", "Open Grotesk")
        // Waiting for the liked state makes the click below an unlike, which is recorded as
        // "down".
        AppHost.waitFor("the favourite state") { preview.likeButton!!.isSelected }
        preview.likeButton!!.performClick()
        preview.shareButton!!.performClick()
        grantStorage()
        preview.actionButton!!.performClick()
        // Exactly three new entries: one each for the like, the share and the download.
        AppHost.waitFor("three statistics") { server.statistics.size - before == 3 }
        // An unlike counts down
        assertEquals(setOf("fn_like down", "fn_share up", "fn_download up"),
            server.statistics.drop(before).map { assertEquals("open-grotesk", it["itemID"]); "${it["itemType"]} ${it["direction"]}" }.toSet())
        AppHost.waitFor("the packed font") { preview.actionButton!!.text.toString() == "Apply font" }
    }

    @Test
    fun interstitialFollowsADownloadUnlessPurchasesAreEnabled() {
        open("poster-block", "Poster Block")
        val button = preview.actionButton!!
        grantStorage()
        // With purchases enabled and the server down, the download fails.
        BillingFlags.purchasesEnabled = true
        server.down = true
        button.performClick()
        AppHost.waitFor("the error") { button.text.toString() == errorText }
        settle()
        // The check covers the whole InterstitialAd tag, so no log of any kind may appear for this
        // attempt.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty())

        // Purchases are off and the server is up, so this second attempt succeeds.
        BillingFlags.purchasesEnabled = false
        server.down = false
        button.performClick()
        settle()
        // Exactly one "Shown" entry: the ad appears once for this download.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").count { it.msg.startsWith("Shown") })
        AppHost.waitFor("the packed font") { button.text.toString() == "Apply font" }
    }

    @Test
    fun previewHearsOnlyTheBroadcastsOfItsOwnFont() {
        open("quill-script", "Quill Script")
        // Each call sends a local broadcast carrying "50%" as the progress value, idles so
        // receivers run, and returns the button's label.
        val send = { action: String ->
            LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(action).putExtra(BroadcastManager.progressValueKey, "50%"))
            AppHost.idle()
            preview.actionButton!!.text.toString()
        }
        // Progress and done broadcasts for another font must leave this preview's label at the
        // download text.
        send(BroadcastManager.progressActionFor("poster-block"))
        assertEquals(downloadText, send(BroadcastManager.doneActionFor("poster-block")))
        // Progress for this preview's own font copies the sent value straight onto the button.
        assertEquals("50%", send(BroadcastManager.progressActionFor("quill-script")))
        assertEquals(errorText, send(BroadcastManager.errorActionFor("quill-script")))
    }

    /**
     * Opens the preview as the user does: taps the font's image on the home screen, which the app
     * shows first. The server is [down] from the tap on, so the font does not load (its id is the title).
     */
    private fun open(id: String, title: String, down: Boolean = false) {
        // JUnit builds a fresh test object per test, so this launches once per test. A second call
        // in the same test reuses the activity.
        if (!::activity.isInitialized) activity = AppHost.launch()
        val home = activity.findViewById<View>(R.id.recyclerViewHome)
        // The tapped ImageView is the one whose transition name equals the font id.
        val image = { AppHost.find(home) { it is ImageView && ViewCompat.getTransitionName(it) == id } }
        AppHost.waitFor("$title on the home screen") { image() != null }
        // The flag is set only after the home screen has loaded with the server up, so only the
        // preview's own load sees it down.
        server.down = down
        image()!!.performClick()
        // A failed load leaves the toolbar showing the id, so the awaited title switches with
        // `down`.
        AppHost.waitFor("the preview of $title") { activity.findViewById<Toolbar>(R.id.home_toolbar).title == if (down) id else title }
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        // single() fails unless exactly one preview fragment is among the nav host's children.
        preview = host.childFragmentManager.fragments.filterIsInstance<FontPreviewFragment>().single()
    }

    /** Taps a selector row, then the sheet's row with this label; returns the labels the sheet offered. */
    private fun choose(rowId: Int, label: String): List<String> {
        preview.view!!.findViewById<View>(rowId).performClick()
        AppHost.idle()
        // single() requires exactly one selector sheet in the preview's fragment manager.
        val sheet = preview.fragmentManager!!.fragments.filterIsInstance<BottomSheetSelector>().single()
        // A row matches only if its root has the selector id and its sole text is the label.
        val row = { AppHost.find(sheet.view!!) { it.id == R.id.holder_selector_root && AppHost.texts(it) == listOf(label) } }
        AppHost.waitFor("$label in the sheet") { row() != null }
        // The labels are read before the tap, which may close the sheet.
        val labels = AppHost.texts(sheet.view!!)
        row()!!.performClick()
        AppHost.idle()
        return labels
    }

    /** A finger's tap, which a view that is not clickable ignores. */
    private fun touch(view: View) {
        // A down and an up at (1,1) with zero times go through dispatchTouchEvent, so a view that
        // is disabled or not clickable consumes no click.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))
        AppHost.idle()
    }

    private fun grantStorage() = shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Lets shown snackbars finish their animations. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * The decor view also holds snackbars, so this finds messages shown outside the preview.
     */
    private fun screen() = AppHost.texts(activity.window.decorView)

    private fun text(id: Int) = preview.view!!.findViewById<TextView>(id).text.toString()

    private fun tapText(text: String) {
        // The `!!` fails the test if no TextView carries this text in any letter case.
        AppHost.find(activity.window.decorView) { it is TextView && it.text.toString().equals(text, ignoreCase = true) }!!.performClick()
        AppHost.idle()
    }
}
