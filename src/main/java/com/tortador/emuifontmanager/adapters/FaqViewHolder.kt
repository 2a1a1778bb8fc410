/*
 * Binds a FaqItem as a title and its extra text; tapping the title shows or hides the text through
 * FaqToggleListener, which is why contentText is not private.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.TextView
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.ui.FaqItem

class FaqViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val titleText: TextView = itemView.findViewById(R.id.holder_faq_title)
    val contentText: TextView = itemView.findViewById(R.id.holder_faq_text)

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        if (holder !is FaqViewHolder || data !is FaqItem) return

        titleText.text = data.title
        contentText.text = data.extra
        titleText.setOnClickListener(FaqToggleListener(this))
    }
}
