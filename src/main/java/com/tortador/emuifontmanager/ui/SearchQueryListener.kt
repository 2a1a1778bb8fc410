/*
 * Handles a submitted search query by closing the search box and navigating to the search screen
 * with that query. Typing alone does nothing.
 */
package com.tortador.emuifontmanager.ui

import android.support.v7.widget.SearchView
import android.view.MenuItem
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.util.Logger

class SearchQueryListener(
        private val fragment: LanguageSelectorFragment,
        private val searchView: SearchView,
        private val searchItem: MenuItem?
) : SearchView.OnQueryTextListener {

    /**
     * User submitted a search query,
     * collapse the search view and open the search results.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        Logger.log(fragment.TAG, "Search -> onQueryTextSubmit: $query")
        if (searchView.isIconified.not()) {
            // The search field is iconified only while it is open, and then its menu item is
            // collapsed.
            searchView.isIconified = true
        }
        searchItem?.collapseActionView()

        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.searchFragment, SearchFragment.createArguments(query))
        // Returning false leaves the SearchView free to run its default submit action.
        return false
    }

    /**
     * Do nothing
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }
}
