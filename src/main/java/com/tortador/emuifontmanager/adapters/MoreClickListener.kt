package com.tortador.emuifontmanager.adapters

import android.view.View
import com.tortador.emuifontmanager.FontRegistry
import com.tortador.emuifontmanager.model.card.BaseCard
import com.tortador.emuifontmanager.model.card.CardTypes
import com.tortador.emuifontmanager.model.card.CardUtils
import com.tortador.emuifontmanager.model.card.ProCard
import com.tortador.emuifontmanager.model.card.TrendingCard

internal class MoreClickListener(private val owner: FontsCardViewHolder, private val data: Any, private val holder: BaseViewHolder) : View.OnClickListener {
    /**
     * Throws ClassCastException if data is not a BaseCard.
     */
    override fun onClick(view: View?) {
        if ((data as BaseCard).query == TrendingCard.label) {
            owner.callItemClick(0, data = CardUtils(), view = owner.moreView)
        } else if (data.query == ProCard.tierName) {
            owner.callItemClick(0, data = CardTypes(), view = owner.moreView)
        } else {
            // Other cards open the chip category whose id matches the card query
            FontRegistry(holder.itemView.context)
                .sortedFonts
                .find { it.category == data.query }
                .apply { owner.callItemClick(0, data = this, view = owner.moreView) }
        }
    }
}
