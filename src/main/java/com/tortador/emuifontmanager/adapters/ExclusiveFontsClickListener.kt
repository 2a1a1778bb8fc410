/*
 * Turns a click on an exclusive-fonts row into callItemClick on its holder, passing the row's
 * position together with the data given at construction.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

class ExclusiveFontsClickListener(private val holder: ExclusiveFontsViewHolder, private val data: Any) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The position is read when the click happens, not when the row was bound.
        holder.callItemClick(
            holder.adapterPosition,
            data
        )
    }
}
