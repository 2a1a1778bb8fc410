/*
 * Shows a SelectionModel as text with an icon; a tap anywhere on the root view reports only the
 * row position, with no data, to the item listener.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.model.SelectionModel

class SelectorViewHolder(itemView: View) : BaseViewHolder(itemView), View.OnClickListener {

    private val textView: TextView = itemView.findViewById(R.id.selection_text)
    private val imageView: ImageView = itemView.findViewById(R.id.selectoon_image)
    private val rootView: View = itemView.findViewById(R.id.holder_selector_root)

    /**
     * Attached once per holder; the position is read at click time, so it stays right after the
     * row is rebound.
     */
    init {
        rootView.setOnClickListener(this)
    }

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is SelectorViewHolder || data !is SelectionModel) return

        holder.textView.text = data.text
        // data.iconRes is passed as a drawable resource id.
        holder.imageView.setImageResource(data.iconRes)
    }

    override fun onClick(view: View?) {
        callItemClick(adapterPosition)
    }
}
