/*
 * Shows a paged vertical font list below a horizontal row of chips; both are fed by the
 * activity-scoped HomeViewModel. Separate observer and listener classes receive this fragment and
 * reach its adapters and scroll listener through the public getters. The EndlessScrollListener
 * passes load-more events to ChipsPageChangeListener. A language change resets paging, empties the
 * font list and asks the view model to refresh everything.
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
import com.tortador.emuifontmanager.util.EndlessScrollListener
import com.tortador.emuifontmanager.viewmodels.HomeViewModel

class ChipsFontFragment : LanguageSelectorFragment() {

    val logTag = "ChipsFontFragment"

    var viewModel: HomeViewModel? = null
    /**
     * Stable ids let RecyclerView keep item views across list updates, so FontAdapter's getItemId
     * has to return a distinct id per item.
     */
    private val fontsAdapter = FontAdapter().apply { setHasStableIds(true) }
    private val chipsAdapter = FontAdapter().apply { setHasStableIds(true) }
    private val scrollListener = EndlessScrollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val uiView = inflater.inflate(R.layout.fragment_chips_fonts, container, false)
        val progressBar = uiView?.findViewById<ProgressBar>(R.id.progressBarChips)
        val stub = uiView?.findViewById<ViewStub>(R.id.viewStubChips)
        val recyclerView = uiView?.findViewById<RecyclerView>(R.id.recyclerViewChipsHome)
        val chipsRecycler = uiView?.findViewById<RecyclerView>(R.id.recyclerViewHomeChips)

        // Scoping to the activity shares one HomeViewModel, and its page state, with sibling
        // fragments. activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        scrollListener.setLayoutManager(layoutManager)
        // The scroll listener is seeded from the view model's page, so a recreated view keeps
        // counting from where paging had reached.
        scrollListener.setCurrentPage(viewModel?.page)
        recyclerView?.layoutManager = layoutManager
        chipsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        recyclerView?.adapter = fontsAdapter
        chipsRecycler?.adapter = chipsAdapter

        recyclerView?.addOnScrollListener(scrollListener)

        // Observing with viewLifecycleOwner removes these observers when the view is destroyed, so
        // recreating the view does not stack duplicates.
        viewModel?.fontsResult?.observe(viewLifecycleOwner, ChipsStatusObserver(this, progressBar, stub))
        viewModel?.chips?.observe(viewLifecycleOwner, ChipsListObserver(this))
        fontsAdapter.setClickListener(ChipsFontItemClickListener(this))
        chipsAdapter.setClickListener(ChipsItemCheckListener(this))
        scrollListener.setOnLoadMoreListener(ChipsPageChangeListener(this))
        return uiView
    }

    override fun onLanguageSelected() {
        // Paging is reset and the list is emptied before refreshAll, so results for the newly
        // selected language are not appended to the old ones.
        scrollListener.reset()
        fontsAdapter.submitList(emptyList())
        viewModel?.refreshAll()
    }

    fun getScrollListener() = scrollListener

    val recyclerAdapter get() = fontsAdapter

    val recyclerAdapterChips get() = chipsAdapter
}
