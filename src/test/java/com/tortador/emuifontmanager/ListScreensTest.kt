/*
 * Robolectric tests that start HomeActivity and check its list screens: home cards, the More list
 * of a card, category chips, search and the script selector. Expected content is worked out from
 * the catalogue table, which lists the server's fonts in its order with their categories and
 * scripts. The server's `down` flag, its pageSize and the stored script languages are shared with
 * the app, and restore() puts them back after each test. Readers scroll each row into view before
 * reading because RecyclerView only lays out the rows it shows. awaitEquals retries a read while
 * pages arrive, then asserts once so a mismatch reports both values.
 */
package com.tortador.emuifontmanager

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.tortador.emuifontmanager.ui.FontPreviewFragment
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The list screens against the font-service stand-in: home cards, categories, more, search and
 * the script selector, each reached from HomeActivity as a user does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h820dp")
class ListScreensTest {

    private lateinit var activity: HomeActivity

    /** The catalogue's fonts in its order: title, category, scripts. */
    private val catalogue = listOf(
        Triple("Quill Script", "Handwriting", "l"), Triple("Marker Hand", "Handwriting", "lc"),
        Triple("Poster Block", "Display", "l"), Triple("Neon Sign", "Display", "lc"),
        Triple("Open Grotesk", "Sans serif", "lca"), Triple("Desert Sans", "Sans serif", "al"),
        Triple("Book Serif", "Serif", "lc"), Triple("Press Serif", "Serif", "l"),
        Triple("Code Mono", "Monospace", "lc")
    )
    /**
     * cardsFor adds Trending unchanged for every script, so it never depends on the chosen
     * scripts.
     */
    private val trending = setOf("Quill Script", "Poster Block", "Open Grotesk", "Code Mono")

    /** Home cards as the server fills them for one script: Trending, then each category that has fonts. */
    private fun cardsFor(script: Char) = mapOf("Trending" to trending) +
            catalogue.filter { script in it.third }.groupBy({ it.second }, { it.first }).mapValues { it.value.toSet() }

    @After
    fun restore() {
        AppHost.server.down = false
        // Four per page is what the tests assume unless they change it. For example, the nine
        // catalogue fonts arrive in the chips list as three pages.
        AppHost.server.pageSize = 4
        // Undoes any script selection a test stored, so the next launch starts from the refreshed
        // languages.
        ScriptLanguages.refreshLanguages()
    }

    @Test
    fun homeCardsShowTheServerFontsAndAFontOpensItsPreview() {
        activity = AppHost.launch()
        // The whole map is compared, so a missing card, an extra card or a font under the wrong
        // card all fail.
        awaitEquals(cardsFor('l')) { homeCards() }

        // The outer row is the Serif card on the home list. The inner row is the font within that
        // card's own nested list.
        tap(row(row(list(R.id.recyclerViewHome), "Serif").findViewById(R.id.home_card_fonts_recyclerView), "Press Serif")
                .findViewById(R.id.imageView))

        assertTrue(shown() is FontPreviewFragment)
        // The preview receives the font's id under the "id" argument.
        assertEquals("press-serif", shown().arguments?.getString("id"))
    }

    @Test
    fun moreOfACategoryCardPagesAndSharesTheCategoryLink() {
        activity = AppHost.launch()
        awaitEquals(cardsFor('l')) { homeCards() }
        // The page size changes only after the home cards are in, so only the More list pages one
        // font at a time.
        AppHost.server.pageSize = 1
        tap(row(list(R.id.recyclerViewHome), "Serif").findViewById(R.id.home_card_fonts_more))

        assertEquals(R.id.moreFragment, activity.navController.currentDestination?.id)
        assertEquals("Serif", toolbar().title)
        // One font a page: the second one only comes with the next page.
        awaitEquals(listOf("Book Serif", "Press Serif")) { titles(list(R.id.recyclerViewMore)) }

        // The system's chooser, as a phone has it.
        val chooser = ComponentName("android", "ChooserActivity")
        // Without a registered chooser activity, the share intent would not resolve under
        // Robolectric and nothing would be recorded as started.
        shadowOf(activity.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(chooser,
                IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        tap(activity.findViewById(R.id.font_category_share))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        val text = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The category name appears in lower case in the shared text, followed by a link.
        assertTrue(text, Regex("Check out serif fonts .* https://links\\.example/\\w+").matches(text))
    }

    @Test
    fun moreOfTheTrendingCardListsTrendingWithoutPaging() {
        activity = AppHost.launch()
        awaitEquals(cardsFor('l')) { homeCards() }
        AppHost.server.pageSize = 1
        tap(row(list(R.id.recyclerViewHome), "Trending").findViewById(R.id.home_card_fonts_more))

        assertEquals("Trending", toolbar().title)
        // Trending's order is not fixed by the table, so the titles are compared as a set.
        awaitEquals(trending) { titles(list(R.id.recyclerViewMore)).toSet() }
        // Scrolled to its end, the list asks for no further page: each font stays listed once.
        assertEquals(4, titles(list(R.id.recyclerViewMore)).size)
    }

    @Test
    fun categoriesListTheFontsOfTheSelectedChipsPageByPage() {
        activity = AppHost.launch()
        tap(activity.findViewById(R.id.chipsFontsFragment))
        val chips = list(R.id.recyclerViewHomeChips)
        // Five chips, one per distinct category in the catalogue.
        AppHost.waitFor("the chips") { chips.adapter!!.itemCount == 5 }
        assertEquals(catalogue.map { it.second }.distinct().toSet(), titles(chips).toSet())
        // No chip is selected at first, so every category is listed.
        assertEquals(emptyList<String>(), selectedChips())
        // fontsOf of an empty selection is the whole catalogue.
        awaitEquals(fontsOf(selectedChips())) { titles(list(R.id.recyclerViewChipsHome)) }

        toggle("Serif")
        toggle("Monospace")
        // The list follows the catalogue's order, not the order in which the chips were tapped.
        assertEquals(listOf("Book Serif", "Press Serif", "Code Mono"), titles(list(R.id.recyclerViewChipsHome)))
        toggle("Serif")
        assertEquals(listOf("Code Mono"), titles(list(R.id.recyclerViewChipsHome)))
        // No chip: every category, three pages of four, each font once.
        toggle("Monospace")
        // Deselecting the last chip lists every category again, paged at the restored size of
        // four.
        assertEquals(catalogue.map { it.first }, titles(list(R.id.recyclerViewChipsHome)))
    }

    @Test
    fun searchListsMatchesOrShowsTheEmptyDataOrNetworkStub() {
        activity = AppHost.launch()
        search("serif")
        assertEquals(R.id.searchFragment, activity.navController.currentDestination?.id)
        assertEquals("Search: serif", toolbar().title)
        awaitEquals(listOf("Book Serif", "Press Serif")) { titles(list(R.id.recyclerViewSearch)) }

        // Back returns to the home screen so the search item can be expanded again.
        activity.onBackPressed()
        search("no such font")
        AppHost.waitFor("the empty-data stub") { "Nothing found." in AppHost.texts(shown().view!!) }

        activity.onBackPressed()
        // Down from this query on, so only the third search fails and shows the network text.
        AppHost.server.down = true
        search("sans")
        AppHost.waitFor("the network stub") { "No connection. Check your network and try again." in AppHost.texts(shown().view!!) }
    }

    @Test
    fun scriptSelectorAppliesTheCheckedScriptsAndTheCardsReloadWithThem() {
        // Stored before launch, so the first home load already uses Cyrillic.
        ScriptLanguages.setCurrentLanguages(listOf("cyrillic"))
        activity = AppHost.launch()
        awaitEquals(cardsFor('c')) { homeCards() }

        val sheet = openScripts()
        // Checked scripts come first in the sheet, so Cyrillic leads here.
        assertEquals(listOf("Cyrillic" to true, "Latin" to false, "Arabic" to false), boxes(sheet).map { it.text.toString() to it.isChecked })
        // Unchecking Cyrillic and checking Arabic leaves Arabic as the only applied script.
        box(sheet, "Cyrillic").performClick()
        box(sheet, "Arabic").performClick()
        tap(sheet.findViewById(R.id.muli_apply))

        assertEquals(listOf("arabic"), ScriptLanguages.getCurrentLanguages())
        awaitEquals(cardsFor('a')) { homeCards() }
    }

    @Test
    fun scriptSelectorCancelKeepsTheScriptsWhileDefaultAndAnEmptyApplyRestoreTheDetectedOnes() {
        ScriptLanguages.setCurrentLanguages(listOf("arabic"))
        activity = AppHost.launch()
        awaitEquals(cardsFor('a')) { homeCards() }

        var sheet = openScripts()
        box(sheet, "Latin").performClick()
        // Cancel discards the Latin tick, so both the stored scripts and the cards stay as they
        // were.
        tap(sheet.findViewById(R.id.muli_cancel))
        assertEquals(listOf("arabic"), ScriptLanguages.getCurrentLanguages())
        assertEquals(cardsFor('a'), homeCards())

        // Default replaces the stored scripts with Latin and reloads the cards for it.
        tap(openScripts().findViewById(R.id.muli_default))
        assertEquals(listOf("latin"), ScriptLanguages.getCurrentLanguages())
        awaitEquals(cardsFor('l')) { homeCards() }

        ScriptLanguages.setCurrentLanguages(listOf("cyrillic"))
        sheet = openScripts()
        box(sheet, "Cyrillic").performClick()
        // Applying with nothing checked stores Latin, the same result as Default.
        tap(sheet.findViewById(R.id.muli_apply))
        assertEquals(listOf("latin"), ScriptLanguages.getCurrentLanguages())
    }

    @Test
    fun scriptChangeOnCategoriesRestartsPagingWithTheNewSubsets() {
        activity = AppHost.launch()
        tap(activity.findViewById(R.id.chipsFontsFragment))
        AppHost.waitFor("the chips") { list(R.id.recyclerViewHomeChips).adapter!!.itemCount == 5 }
        // Every selected chip is cleared, so the list below covers all categories.
        for (label in selectedChips()) toggle(label)
        // Two per page is enough for both Arabic fonts to arrive in one page.
        AppHost.server.pageSize = 2

        val sheet = openScripts()
        // With Latin unchecked and Arabic checked, only the two fonts whose scripts include 'a'
        // remain, in catalogue order.
        box(sheet, "Latin").performClick()
        box(sheet, "Arabic").performClick()
        tap(sheet.findViewById(R.id.muli_apply))
        awaitEquals(listOf("Open Grotesk", "Desert Sans")) { titles(list(R.id.recyclerViewChipsHome)) }
    }

    @Test
    fun loadersWithTheServerDownShowNoCardsAndTheNetworkStub() {
        // Down before launch, so the home cards fail to load as well as the categories.
        AppHost.server.down = true
        activity = AppHost.launch()
        tap(activity.findViewById(R.id.chipsFontsFragment))
        AppHost.waitFor("the network stub") { "No connection. Check your network and try again." in AppHost.texts(shown().view!!) }
        assertEquals(emptyList<String>(), titles(list(R.id.recyclerViewChipsHome)))
        activity.onBackPressed()
        AppHost.idle()
        // An empty map means that no card rows were laid out at all.
        assertEquals(emptyMap<String, Set<String>>(), homeCards())
    }

    private fun <T> awaitEquals(expected: T, actual: () -> T) {
        // Rows may change while they are read; the list settles once the loads are in.
        runCatching { AppHost.waitFor("$expected") { runCatching { actual() == expected }.getOrDefault(false) } }
        assertEquals(expected, actual())
    }

    /**
     * No categories means no filter, so every title is kept.
     */
    private fun fontsOf(categories: Collection<String>) =
            catalogue.filter { categories.isEmpty() || it.second in categories }.map { it.first }

    /**
     * A chip counts as selected when its row view is in the selected state.
     */
    private fun selectedChips() = titles(list(R.id.recyclerViewHomeChips)).filter { row(list(R.id.recyclerViewHomeChips), it).isSelected }

    /** Taps a chip: its body selects it, its delete button clears it. Waits for the list of the selection. */
    private fun toggle(label: String) {
        val row = row(list(R.id.recyclerViewHomeChips), label)
        // The row's first child is the chip. Its third child is the delete button, tapped only
        // when the chip is already selected.
        val chip = (row as ViewGroup).getChildAt(0) as ViewGroup
        tap(if (row.isSelected) chip.getChildAt(2) else chip)
        // Toggling reloads the list, so the test waits until it matches the catalogue filtered by
        // the chips now selected.
        awaitEquals(fontsOf(selectedChips())) { titles(list(R.id.recyclerViewChipsHome)) }
    }

    private fun search(query: String) {
        // The toolbar menu may be inflated late, so the test waits for the search item before
        // using it.
        AppHost.waitFor("the search item") { toolbar().menu.findItem(R.id.action_search) != null }
        val item = toolbar().menu.findItem(R.id.action_search)
        item.expandActionView()
        (item.actionView as SearchView).setQuery(query, true)
        AppHost.idle()
    }

    private fun openScripts(): View {
        toolbar().menu.performIdentifierAction(R.id.language_selector, 0)
        AppHost.idle()
        // The script sheet is added under this tag to the fragment manager of the shown
        // destination.
        val sheet = shown().fragmentManager!!.findFragmentByTag("BottomSheetMuliSelector")!!.view!!
        // The sheet is ready once all three script boxes are laid out.
        AppHost.waitFor("the scripts") { boxes(sheet).size == 3 }
        return sheet
    }

    /**
     * Only child views that are laid out are read, so this relies on all three boxes fitting on
     * the screen.
     */
    private fun boxes(sheet: View) = children(sheet.findViewById(R.id.recyclerView)).map { it as CheckBox }

    /**
     * first() throws if no box has this text.
     */
    private fun box(sheet: View, text: String) = boxes(sheet).first { it.text == text }

    private fun homeCards(): Map<String, Set<String>> = rows(list(R.id.recyclerViewHome)) {
        // A card's first text is its title. Its fonts are the titles of the card's nested list,
        // kept as a set.
        AppHost.texts(it)[0] to titles(it.findViewById(R.id.home_card_fonts_recyclerView)).toSet()
    }.toMap()

    /** Reads every row of a list, scrolling to each in turn as a user would. */
    private fun <T> rows(list: RecyclerView, read: (View) -> T): List<T> = (0 until (list.adapter?.itemCount ?: 0)).map {
        // Scrolling and idling lay out the row at this position, so findViewByPosition returns it.
        // The `!!` fails the test if it is still missing.
        list.scrollToPosition(it)
        AppHost.idle()
        read(list.layoutManager!!.findViewByPosition(it)!!)
    }

    /**
     * A row's title is its first text.
     */
    private fun titles(list: RecyclerView) = rows(list) { AppHost.texts(it).first() }

    /** The row of a list whose first text is [title], scrolled into view. */
    private fun row(list: RecyclerView, title: String): View {
        // The whole list is read first, scrolling through it, to find the position to return to.
        val position = titles(list).indexOf(title)
        list.scrollToPosition(position)
        AppHost.idle()
        return list.layoutManager!!.findViewByPosition(position)!!
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    private fun tap(view: View) {
        // Each tap is followed by idle so the navigation or load it starts has run before the next
        // check.
        view.performClick()
        AppHost.idle()
    }

    private fun list(id: Int): RecyclerView = activity.findViewById(id)

    private fun toolbar(): Toolbar = activity.findViewById(R.id.home_toolbar)

    /** The destination fragment the nav host shows. */
    private fun shown(): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        // The nav host adds its current destination to a container with the host's own id, which
        // is why it is looked up by host.id.
        return host.childFragmentManager.findFragmentById(host.id)!!
    }
}
