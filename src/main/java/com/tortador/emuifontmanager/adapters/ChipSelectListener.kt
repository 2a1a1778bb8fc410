/*
 * On tap, an unselected chip becomes selected and is reported with data true; repeat taps report
 * nothing.
 */
package com.tortador.emuifontmanager.adapters

import android.view.View

internal class ChipSelectListener(private val chipHolder: ChipViewHolder, private val chipView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!chipView.isSelected) {
            chipView.isSelected = true
            chipHolder.apply { callItemClick(adapterPosition, true) }
        }
    }
}
