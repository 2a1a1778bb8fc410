/*
 * On a tap, opens the font preview for the ApiFont at that position. The font's itemId and preview
 * URI are passed as arguments, and the tapped view is passed as a shared element.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.previewUri

class SearchItemClickListener(private val fragment: SearchFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        // The row is read from the adapter list by position, and the item argument is not used;
        // rows that are not ApiFont do nothing.
        val selectedItem = fragment.adapter.objectList[position]
        if (selectedItem is ApiFont) {
            let {
                // The same itemId sets the view's transition name and the name in the extras,
                // because the shared element is matched by that name; a null itemId becomes "" in
                // the extras.
                ViewCompat.setTransitionName(view, selectedItem.itemId)
                val extras = FragmentNavigatorExtras(view to (selectedItem.itemId ?: ""))
                val bundle = Bundle()
                bundle.putString("id", selectedItem.itemId)
                // The preview argument carries previewUri() for this font, converted
                // to text.
                bundle.putString("preview", selectedItem.previewUri().toString())
                fragment.findNavController().navigate(R.id.action_searchFragment_to_fontPreviewFragment, bundle, null, extras)
            }
        }
    }
}
