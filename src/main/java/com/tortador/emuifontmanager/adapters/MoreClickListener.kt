/*
 * Handles the card's "more" link by reporting position 0 from the owning holder, with data chosen
 * from the card query: a TrendingMoreClick, a ProMoreClick, or else the first sorted category
 * whose id equals the query; when none matches, null is sent.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import com.tortador.emuifontmanager.FontRegistry
import com.tortador.emuifontmanager.model.card.BaseCard
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.ProMoreClick
import com.tortador.emuifontmanager.model.card.TrendingCard
import com.tortador.emuifontmanager.model.card.TrendingMoreClick

internal class MoreClickListener(private val owner: FontsCardViewHolder, private val data: BaseCard, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Label matches are checked before tier names, so a query equal to both yields
        // TrendingMoreClick.
        if (data.query == TrendingCard.label) {
            owner.callItemClick(0, data = TrendingMoreClick(), view = owner.moreView)
        } else if (data.query == ProCard.tierName) {
            owner.callItemClick(0, data = ProMoreClick(), view = owner.moreView)
        } else {
            // Other cards open the chip category whose id matches the card query
            FontRegistry(holder.itemView.context)
                .sortedCategories
                .find { it.category == data.query }
                .apply { owner.callItemClick(0, data = this, view = owner.moreView) }
        }
    }
}
