/*
 * Lists the fonts of one category with endless scrolling. The category argument chooses the action
 * bar title and is passed to MoreViewModel, whose moreFonts data MoreStatusObserver displays.
 * EndlessScrollListener tracks the layout manager and the current page, and it calls
 * MoreLoadListener to fetch further pages. A menu action shares the category through a short
 * dynamic link.
 */
package com.tortador.emuifontmanager.ui

import android.support.transition.Fade
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.tortador.emuifontmanager.FontRegistry
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.sharing.CategoryLinksCreator
import com.tortador.emuifontmanager.util.EndlessScrollListener
import com.tortador.emuifontmanager.util.setActionBarTitle
import com.tortador.emuifontmanager.viewmodels.MoreViewModel

class MoreFragment : BaseTransitionFragment(){

    val adapter = FontAdapter().apply { setHasStableIds(true) }

    val TAG = "MoreFragment"

    /**
     * Read from the "category" argument set by createArguments. It is null when absent.
     */
    private var category: String? = null
    private val paginationListener = EndlessScrollListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v =  inflater.inflate(R.layout.fragment_more, container, false)


        category = arguments?.getString("category")
        val context = context!!

        // Finds the registry chip with the same category, if any. When none matches, chipCategory
        // is null, and that value is also handed to MoreStatusObserver.
        val chipCategory = FontRegistry(context).sortedCategories.find {
            it.category == (category ?: "") }

        // Trending and pro use fixed titles. Other categories take the chip's title, or null
        // when no chip matched.
        val subTitle = when(category){
            TrendingCard.CARD_CATEGORY -> getString(R.string.trending)
            ProCard.CARD_CATEGORY -> getString(R.string.pro_fonts)
            else -> chipCategory?.title
        }

        setActionBarTitle(subTitle)

        val progressBar = v.findViewById<ProgressBar>(R.id.progressBarMore)

        val recyclerView = v.findViewById<RecyclerView>(R.id.recyclerViewMore)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        paginationListener.setLayoutManager(linearLayoutManager)

        val viewModel = ViewModelProviders.of(this).get(MoreViewModel::class.java)

        // The adapter is a field and keeps its items when the view is rebuilt, so the category is
        // set only while the list is empty, and a filled list is not reloaded.
        if(adapter.objectList.isEmpty()){
            viewModel.setCategory(category)
        }

        // Syncs the listener's page with the one kept in the view model, so pagination resumes
        // after a rebuild of the view.
        paginationListener.setCurrentPage(viewModel.page)

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(paginationListener)
        paginationListener.setOnLoadMoreListener(MoreLoadListener(this, category, viewModel))

        // Tied to the view lifecycle, so this observer is removed with the view and a new one is
        // added on the next onCreateView.
        viewModel.moreFonts.observe(viewLifecycleOwner, MoreStatusObserver(this, progressBar, chipCategory))

        adapter.setClickListener(MoreItemClickListener(this))

        setHasOptionsMenu(true)

        return v
    }

    /**
     * Share builds a category link and requests its short form, then reports the item as handled.
     * Other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem?) = when(item?.itemId){
        R.id.font_category_share -> {
            val linksCreator = CategoryLinksCreator(context, category)
            linksCreator.addCategoryParams()
            linksCreator.requestShortLink()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Bundle for navigating here; its key must match the one read in onCreateView.
         */
        fun createArguments(category: String) : Bundle{

            val args = Bundle()

            args.putString("category", category)
            return args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = Fade()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_more, menu)
    }

}
