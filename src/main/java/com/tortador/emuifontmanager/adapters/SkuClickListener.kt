/*
 * Forwards a click on a billing row to its view holder, pairing the holder's position at click
 * time with the data given at construction.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

internal class SkuClickListener(private val holder: BillingViewHolder, private val data: Any) : View.OnClickListener {
    /**
     * The bound data goes with the current position; a NO_POSITION click is dropped in
     * callItemClick.
     */
    override fun onClick(view: View?) {
        holder.callItemClick(holder.adapterPosition, data)
    }

}
