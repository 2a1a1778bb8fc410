/*
 * Shows the favourite fonts in a vertical list. The view model's favoriteFonts data is observed
 * for the lifetime of the view and passed to FavoritesStatusObserver, along with the progress bar
 * and view stub. Taps on the adapter's items go to FavoritesItemClickListener.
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
import com.tortador.emuifontmanager.viewmodels.FavoritesFontsViewModel

class FavoritesFontsFragment : BaseTransitionFragment() {

    /**
     * Stable ids are set here, before the adapter is attached to any RecyclerView. The adapter
     * belongs to the fragment, so the same instance is reattached when the view is recreated.
     */
    val adapter: FontAdapter = FontAdapter().also { it.setHasStableIds(true)  }

    val TAG = "FavoritesFontsFragment"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_favorites_fonts, container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.progressBarFavs)
        val viewStub = view.findViewById<ViewStub>(R.id.viewStubFavs)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewFavs)
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)

        val model = ViewModelProviders.of(this).get(FavoritesFontsViewModel::class.java)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter

        // Using viewLifecycleOwner removes this observer when the view is destroyed, so a
        // recreated view does not stack a second observer.
        model.favoriteFonts.observe(viewLifecycleOwner, FavoritesStatusObserver(this, progressBar, viewStub))

        adapter.setClickListener(FavoritesItemClickListener(this))

        return view
    }

}
