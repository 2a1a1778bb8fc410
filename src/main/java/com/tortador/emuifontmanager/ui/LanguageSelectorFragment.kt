/*
 * Adds a language selector and a search box to the options menu of any subclass fragment. Choosing
 * the selector item builds a list of script choices, marks those already in the current language
 * set, puts those first and shows the list in a bottom sheet. A pick in the sheet calls the
 * subclass's onLanguageSelected. Submitting a search query navigates to the search screen.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.MultiSelectionModel

abstract class LanguageSelectorFragment : BaseTransitionFragment() {

    val TAG = "LanguageSelectorFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment's menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.language_selector) {
            context?.let {
                ScriptLanguages.detectLanguages()

                val scripts = ScriptLanguages.getScripts(it)
                        .map {
                            // Each entry is selected when its value is in the current language
                            // set, which is read again for every script.
                            MultiSelectionModel(
                                    it.title, it.value
                            ).apply { isSelected = ScriptLanguages.getCurrentLanguages().contains(it.value) }
                        }
                        .sortedWith(SelectedFirstComparator())

                val bottomSheet = LanguageSelectorBottomSheet()
                bottomSheet.adapter.submitList(scripts)
                bottomSheet.listener = LanguageSelectionListener(this)
                bottomSheet.show(fragmentManager, "BottomSheetMuliSelector")
            }
            // The item is reported as handled even when context is null and no sheet is shown.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    abstract fun onLanguageSelected()

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_language_selector, menu)

        val searchItem = menu?.findItem(R.id.action_search)
        val searchView: SearchView? = searchItem?.actionView as? SearchView
        searchView?.setOnQueryTextListener(SearchQueryListener(
                this,
                searchView = searchView,
                searchItem = searchItem)
        )
    }
}
