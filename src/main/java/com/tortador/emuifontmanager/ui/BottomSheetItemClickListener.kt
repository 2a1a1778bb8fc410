/*
 * Forwards a tapped row's position and item to the owning selector's listener, when one is set,
 * and then closes the sheet.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.adapter.FontAdapter

class BottomSheetItemClickListener(private val parent: BottomSheetSelector)
    : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        parent.listener?.onSelected(position, item)
        parent.dismiss()
    }
}
