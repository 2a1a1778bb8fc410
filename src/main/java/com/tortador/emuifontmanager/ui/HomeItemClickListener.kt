/*
 * Routes home list clicks by item type. A font opens its preview with a shared-element image
 * transition. A category chip, the trending more click and the pro more click each open
 * MoreFragment with the matching category. Clicks on any other item type do nothing.
 */
package com.tortador.emuifontmanager.ui

import android.support.v4.view.ViewCompat
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.ChipCategory
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.ProMoreClick
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.model.card.TrendingMoreClick
import com.tortador.emuifontmanager.uri.previewUri

class HomeItemClickListener(private val fragment: HomeFragment) : FontAdapter.ItemClickListener {

    override fun onItemClick(position: Int, item: Any?, sharedView: View) {
        if(item is ApiFont){

            ViewCompat.setTransitionName(sharedView, item.itemId) // Setting the Image transition

            // The shared view is paired with the same itemId used for the transition above.
            val extras = FragmentNavigatorExtras(
                    sharedView to (item.itemId ?: "")
            )

            // The preview destination receives the font id and its preview image URI as strings
            // under the keys "id" and "preview".
            val arguments = Bundle()
            arguments.putString("id", item.itemId)
            arguments.putString("preview", item.previewUri().toString())

            // Passing the extras runs the shared image transition into the preview screen.
            fragment.findNavController().navigate(R.id.action_homeFragment_to_fontPreviewFragment2, arguments, null, extras)
        }else if(item is ChipCategory){
            // createArguments stores the chip's category under the key that MoreFragment reads
            // back.
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.createArguments(item.category))

        }else if (item is TrendingMoreClick){
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.createArguments(TrendingCard.CARD_CATEGORY))
        }else if(item is ProMoreClick){
            fragment.findNavController().navigate(R.id.moreFragment, MoreFragment.createArguments(ProCard.CARD_CATEGORY))
        }
    }

}
