/*
 * Shows search results for the query passed in its arguments. The query sets the action bar title
 * and, when the adapter holds nothing yet, starts a search in the view model. Results reach the
 * adapter through SearchStatusObserver, which also drives the progress bar and the stub.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ProgressBar
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.util.setActionBarTitle
import com.tortador.emuifontmanager.viewmodels.SearchViewModel

class SearchFragment : BaseTransitionFragment() {

    val logTag = "SearchFragment"

    val adapter = FontAdapter()


    init {
        adapter.setHasStableIds(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search, container, false)

        val query = arguments?.getString("query")
        // A missing query argument shows as the text null in the title.
        setActionBarTitle("${getString(R.string.search)}: $query")

        val progressBar: ProgressBar? = view.findViewById(R.id.progressBarSearch)
        val stub: ViewStub? = view.findViewById(R.id.viewStub)
        val recyclerView: RecyclerView? = view.findViewById(R.id.recyclerViewSearch)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        //Init viewModel
        val viewModel = ViewModelProviders.of(this)[SearchViewModel::class.java]

        //Only search when the list is still empty
        if (adapter.objectList.isEmpty()) {
            // The adapter lives as long as the fragment, not the view, so returning here with
            // results already listed starts no new search.
            viewModel.search(query)
        }

        //Init recycler view
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter

        // Both the progress bar and the stub must exist in the layout; a missing one throws here.
        viewModel.searchResults.observe(viewLifecycleOwner,
                SearchStatusObserver(this, progressBar!!, stub!!))
        adapter.setClickListener(SearchItemClickListener(this))
        return view
    }

    companion object {
        /**
         * The key matches the one read in onCreateView.
         */
        fun createArguments(query: String): Bundle {
            return Bundle().apply {
                putString("query", query)
            }
        }
    }
}
