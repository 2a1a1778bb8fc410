package com.tortador.emuifontmanager.ui

import a.b.h.h.w
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.ChipCategory
import com.tortador.emuifontmanager.model.card.CardTypes
import com.tortador.emuifontmanager.model.card.CardUtils
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.uri.findFontFile

class HomeItemClickListener(private val fragment: HomeFragment) : FontAdapter.ItemClickListener {

    /**
     * Dispatches on the item's type. The first matching branch wins, and other types do nothing.
     */
    override fun onItemClick(position: Int, item: Any?, sharedView: View) {
        if(item is ApiFont){

            w.a(sharedView, item.apiFontKey) // Setting the Image transition

            // The shared view is paired with the same apiFontKey used for the transition above.
            val extras = FragmentNavigatorExtras(
                    sharedView to (item.apiFontKey ?: "")
            )

            val arguments = Bundle()
            // These keys must match the ones the preview destination reads.
            arguments.putString("id", item.apiFontKey)
            arguments.putString("preview", item.findFontFile().toString())

            fragment.findNavController().navigate(R.id.action_homeFragment_to_fontPreviewFragment2, arguments, null, extras)
        }else if(item is ChipCategory){
            // A chip opens More with its own category. The two card types map to fixed categories.
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.newInstance(item.categoryId))

        }else if (item is CardUtils){
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.newInstance(TrendingCard.CARD_CATEGORY))
        }else if(item is CardTypes){
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.newInstance(ProCard.CARD_CATEGORY))
        }
    }

}
