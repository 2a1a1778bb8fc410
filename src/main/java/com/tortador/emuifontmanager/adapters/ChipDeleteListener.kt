/*
 * On delete, a selected chip is unselected and reported with data false; an unselected chip
 * ignores the tap.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

internal class ChipDeleteListener(private val chipHolder: ChipViewHolder, private val chipView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (chipView.isSelected) {
            chipView.isSelected = false
            chipHolder.apply { callItemClick(adapterPosition, false) }
        }
    }
}
