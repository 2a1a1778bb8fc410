/*
 * Home screen that lists font cards vertically. HomeStatusObserver receives the cards from the
 * activity-scoped HomeViewModel; it toggles the progress bar and either fills the adapter or
 * inflates an error stub. When BillingManager reports pro status, PremiumObserver asks the view
 * model to reload the pro fonts. HomeItemClickListener handles item clicks and navigation, and a
 * language change empties the list and refreshes all the data.
 */
package com.tortador.emuifontmanager.ui

import android.support.transition.Fade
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
import com.tortador.emuifontmanager.fire.billing.BillingManager
import com.tortador.emuifontmanager.huawei.FontChecker
import com.tortador.emuifontmanager.viewmodels.HomeViewModel

class HomeFragment : LanguageSelectorFragment() {

    /**
     * With stable ids the RecyclerView matches item views by id across updates. The adapter is a
     * field, so it lives as long as the fragment and survives rebuilds of the view.
     */
    val adapter = FontAdapter().apply { setHasStableIds(true) }

    private var fontChecker : FontChecker? = null
    var viewModel: HomeViewModel? = null
        private set
    val logTag: String = "HomeFragment"

    override fun onDestroy() {
        super.onDestroy()

        // Drops the callback held by fontChecker so results no longer reach this fragment.
        fontChecker?.clearCallback()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v =  inflater.inflate(R.layout.fragment_home, container, false)

        val progressBar = v?.findViewById<ProgressBar>(R.id.progressBarHome)
        val stub = v?.findViewById<ViewStub>(R.id.viewStubHome)
        val recyclerView = v?.findViewById<RecyclerView>(R.id.recyclerViewHome)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter

        // Scoped to the activity, so the same instance and its loaded cards outlive this
        // fragment's view. activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(HomeViewModel::class.java)
        val billingManager: BillingManager = ViewModelProviders.of(activity!!).get(BillingManager::class.java)

        fontChecker = context?.let { FontChecker(it) }

        // The observers are tied to this view's lifecycle.
        viewModel?.cardsResult?.observe(viewLifecycleOwner, HomeStatusObserver(this, progressBar, stub))

        billingManager.proStatus.observe(viewLifecycleOwner, PremiumObserver(this))

        adapter.setClickListener(HomeItemClickListener(this))

        return v
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        exitTransition = Fade()
    }

    /**
     * Clearing first removes the old language's cards at once; the refreshed cards arrive later
     * through HomeStatusObserver.
     */
    override fun onLanguageSelected() {
        adapter.submitList(emptyList())
        viewModel?.refreshAll()
    }
}
