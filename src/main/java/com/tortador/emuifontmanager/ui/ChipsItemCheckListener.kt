/*
 * Applies a chip's checked state, which arrives in item as a Boolean, to the chip at that
 * position, then reloads chips from page one using only the selected categories.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ChipCategory

class ChipsItemCheckListener(private val fragment: ChipsFontFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        // Collects only the ChipCategory entries from the adapter list, so the filter in
        // updateLiveData ignores other entries.
        val currentModels = ArrayList<ChipCategory>()
        for (model in fragment.recyclerAdapterChips.objectList) {
            if (model is ChipCategory) {
                currentModels.add(model)
            }
        }
        val selectedItem = fragment.recyclerAdapterChips.objectList[position]
        // Restarts paging at page 1 with loadChips(true), while ChipsPageChangeListener passes
        // false for later pages.
        fun updateLiveData() {
            fragment.viewModel?.selectedCategories = currentModels.filter { it.isSelected }
            fragment.getScrollListener().reset()
            fragment.viewModel?.page = 1
            fragment.viewModel?.loadChips(true)
        }
        // If item is not a Boolean or the row is not a chip, nothing changes and no reload
        // happens.
        if (item is Boolean && selectedItem is ChipCategory) {
            selectedItem.isSelected = item
            fragment.recyclerAdapterChips.objectList[position] = selectedItem
            fragment.recyclerAdapterChips.notifyItemChanged(position, item)
            updateLiveData()
        }
    }
}
