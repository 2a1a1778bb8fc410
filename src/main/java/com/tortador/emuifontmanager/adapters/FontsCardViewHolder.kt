/*
 * Shows a card as a title, a horizontal row of fonts in a nested FontAdapter and a "more" link.
 * Clicks on a font are passed up by ItemClickForwarder with the card's item, and the link goes to
 * MoreClickListener; both end in this holder's own callItemClick.
 */
package com.tortador.emuifontmanager.adapters

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.card.BaseCard

class FontsCardViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.home_card_fonts_title)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.home_card_fonts_recyclerView)
    internal val moreView: TextView = itemView.findViewById(R.id.home_card_fonts_more)
    /**
     * One nested adapter per holder is reused on every bind, with stable ids turned on before it
     * is attached.
     */
    private val adapter = FontAdapter().apply {
        setHasStableIds(true)
    }

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is FontsCardViewHolder || data !is BaseCard) return

        holder.titleView.text = data.title

        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        adapter.submitList(data.items)
        adapter.setClickListener(ItemClickForwarder(this, data))

        moreView.setOnClickListener(MoreClickListener(this, data, holder))
    }

}
