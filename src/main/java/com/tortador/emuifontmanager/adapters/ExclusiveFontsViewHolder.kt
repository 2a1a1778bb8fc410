/*
 * Binds a ThanksSku item by giving the exclusive-fonts button an ExclusiveFontsClickListener built
 * from this holder and the item. No other view is changed.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View
import android.widget.Button
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.fire.billing.ThanksSku

class ExclusiveFontsViewHolder(itemView: View) : BaseViewHolder(itemView) {

    private val exclusiveFontsButton = itemView.findViewById<Button>(R.id.open_exclusive_fonts)

    override fun bindItem(holder: BaseViewHolder, data: Any) {
        // Any other item type leaves the button's previous listener in place.
        if (holder !is ExclusiveFontsViewHolder || data !is ThanksSku) return
        exclusiveFontsButton.setOnClickListener(
            ExclusiveFontsClickListener(
                this,
                data
            )
        )
    }
}
