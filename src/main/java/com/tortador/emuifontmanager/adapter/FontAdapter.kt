/*
 * Drives the app's mixed RecyclerView lists from one adapter. Each item's view type selects both a
 * layout from viewTypeLayouts and a matching holder class, and binding is delegated to that
 * holder. View types with no entry fall back to the empty layout and EmptyViewHolder.
 */
package com.tortador.emuifontmanager.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapters.BaseViewHolder
import com.tortador.emuifontmanager.adapters.BillingViewHolder
import com.tortador.emuifontmanager.adapters.ButtonViewHolder
import com.tortador.emuifontmanager.adapters.CheckBoxViewHolder
import com.tortador.emuifontmanager.adapters.ChipViewHolder
import com.tortador.emuifontmanager.adapters.EmptyViewHolder
import com.tortador.emuifontmanager.adapters.ExclusiveFontsViewHolder
import com.tortador.emuifontmanager.adapters.FaqViewHolder
import com.tortador.emuifontmanager.adapters.FontsCardViewHolder
import com.tortador.emuifontmanager.adapters.ImageTextViewHolder
import com.tortador.emuifontmanager.adapters.NativeAdViewHolder
import com.tortador.emuifontmanager.adapters.SelectorViewHolder
import com.tortador.emuifontmanager.adapters.TextImageViewHolder
import com.tortador.emuifontmanager.fire.billing.SkuModel
import com.tortador.emuifontmanager.fire.billing.ThanksSku
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.ChipCategory
import com.tortador.emuifontmanager.model.HomeApiFont
import com.tortador.emuifontmanager.model.InstructionButton
import com.tortador.emuifontmanager.model.InstructionImageText
import com.tortador.emuifontmanager.model.MultiSelectionModel
import com.tortador.emuifontmanager.model.SelectionModel
import com.tortador.emuifontmanager.model.UnifiedAdItem
import com.tortador.emuifontmanager.model.card.BaseCard
import com.tortador.emuifontmanager.ui.FaqItem

class FontAdapter : DiffListAdapter<BaseViewHolder>() {
    /**
     * Each holder receives this value when it is created, so a listener set after holders exist
     * reaches only holders created later.
     */
    private var clickListener: ItemClickListener? = null
    /**
     * Keyed by the view type ids the models expose. Keep it in step with the when in
     * onCreateViewHolder: each holder expects the views of its own layout, so a type listed in
     * only one place pairs a holder with the wrong layout.
     */
    private val viewTypeLayouts = hashMapOf(
        ChipCategory.viewType to R.layout.recycler_holder_chips,
        ApiFont.viewType to R.layout.recycler_holder_apifont,
        SelectionModel.viewType to R.layout.recycler_holder_selector,
        BaseCard.viewTypeId to R.layout.recycler_holder_home_card_fonts,
        HomeApiFont.viewType to R.layout.recycler_holder_apifont_home,
        InstructionImageText.viewType to R.layout.recycler_holder_instruction,
        InstructionButton.viewType to R.layout.recycler_holder_instruction_button,
        FaqItem.faqTypeHash to R.layout.recycler_holder_faq_holder,
        SkuModel.modelHash to R.layout.recycler_holder_sku_model,
        ThanksSku.thanksHash to R.layout.recycler_holder_sku_thanks,
        MultiSelectionModel.viewType to R.layout.recycler_holder_multi_selector,
        UnifiedAdItem.adTypeId to R.layout.recycler_holder_unified_native_ad
    )

    fun setClickListener(itemClickListener: ItemClickListener?) {
        this.clickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, item: Any?, view: View)
    }

    /**
     * Uses the item's hashCode as its id. RecyclerView reads this only when stable ids are
     * enabled, and equal items or hash collisions produce the same id.
     */
    override fun getItemId(position: Int): Long {
        return objectList[position].hashCode().toLong()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = objectList[position]
        // Binding is left entirely to the holder, which receives the untyped item.
        holder.bindItem(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Items that are not ViewTypeItem get the base view type 0, so unless some model's id is 0
        // they inflate recycler_holder_empty and get an EmptyViewHolder.
        val layout = viewTypeLayouts[viewType] ?: R.layout.recycler_holder_empty
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layout, parent, false)

        val viewHolder: BaseViewHolder = when (viewType) {
            ChipCategory.viewType -> ChipViewHolder(view)
            // ApiFont and HomeApiFont share this holder class but inflate different layouts.
            ApiFont.viewType -> ImageTextViewHolder(view)
            SelectionModel.viewType -> SelectorViewHolder(view)
            MultiSelectionModel.viewType -> CheckBoxViewHolder(view)
            BaseCard.viewTypeId -> FontsCardViewHolder(view)
            HomeApiFont.viewType -> ImageTextViewHolder(view)
            InstructionImageText.viewType -> TextImageViewHolder(view)
            InstructionButton.viewType -> ButtonViewHolder(view)
            FaqItem.faqTypeHash -> FaqViewHolder(view)
            SkuModel.modelHash -> BillingViewHolder(view)
            ThanksSku.thanksHash -> ExclusiveFontsViewHolder(view)
            UnifiedAdItem.adTypeId -> NativeAdViewHolder(view)
            else -> EmptyViewHolder(view)
        }

        viewHolder.setItemClickListener(clickListener)
        return viewHolder

    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads come from partial change notifications and let the holder update only what
        // changed. An empty list goes through super, which calls the full two-argument bind above.
        if (payloads.isNotEmpty()) {
            holder.bindPayloads(holder, position, payloads)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
}
