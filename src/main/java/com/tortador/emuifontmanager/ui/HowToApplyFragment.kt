/*
 * Shows the list of steps for applying a font, with an optional native ad. The fragment-scoped
 * HowToApplyViewModel holds both the steps and the ad content. When either one changes,
 * ApplyListObserver or AdObserver rebuilds the whole list through buildItems, so the steps and the
 * ad can arrive in either order. An ad is requested only when purchases are disabled, and
 * AdLoadListener writes the loaded ad into the view model content.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.fire.billing.BillingFlags
import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.tortador.emuifontmanager.ads.AdUnitIds
import com.tortador.emuifontmanager.viewmodels.HowToApplyViewModel

class HowToApplyFragment : Fragment() {

    var viewModel: HowToApplyViewModel? = null
        private set

    val adapter = FontAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val v =  inflater.inflate(R.layout.fragment_how_to_apply, container, false)

        val recyclerView = v?.findViewById<RecyclerView>(R.id.recyclerViewHowTo)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.adapter = adapter

        viewModel = ViewModelProviders.of(this).get(HowToApplyViewModel::class.java)

        viewModel?.steps?.observe(this, ApplyListObserver(this))
        viewModel?.content?.observe(this, AdObserver(this))

        if(!BillingFlags.purchasesEnabled)
            loadAd()

        return v
    }

    /**
     * Builds a native ad loader: a loaded ad goes to AdLoadListener and a failure goes to
     * AdFailListener, while AdUnitIds supplies the unit id and the request.
     */
    private fun loadAd(){
        val builder = com.google.android.gms.ads.AdLoader.Builder(context?.applicationContext, AdUnitIds.getNativeAdUnitId())

        builder.forUnifiedNativeAd(AdLoadListener(this))
        builder.withAdListener(AdFailListener())

        val options = com.google.android.gms.ads.formats.NativeAdOptions.Builder().build()
        builder.withNativeAdOptions(options)

        val adLoader = builder.build()
        adLoader.loadAd(AdUnitIds.buildAdRequest())
    }

    // Steps list with the loaded ad placed before the last step
    internal fun buildItems() : MutableList<Any>{
        val items = arrayListOf<Any>()

        viewModel?.steps?.value?.let {
            items.addAll(it)
        }

        var ad: UnifiedAdItem? = null
        viewModel?.content?.value?.let{
            ad = it
        }

        // For example, steps [s1, s2, s3] with an ad give [s1, s2, ad, s3], and a single step
        // gives [ad, s1]. With no steps the ad is left out until the steps arrive.
        if(ad != null && items.isNotEmpty())
            items.add(items.size - 1, ad!!)

        return items
    }


}
