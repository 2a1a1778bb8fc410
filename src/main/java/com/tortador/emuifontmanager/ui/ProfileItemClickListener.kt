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

/**
 * Opens the font preview for a tapped font in ProfileFragment, animating the tapped view as a
 * shared element.
 */
class ProfileItemClickListener(private val fragment: ProfileFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        // The item is read from the adapter list by position, and the passed item is ignored.
        // Entries that are not ApiFont do nothing.
        val selectedItem = fragment.adapter.objectList[position]
        if (selectedItem is ApiFont) {
            let {
                ViewCompat.setTransitionName(view, selectedItem.itemId)
                // The name in the extras must match the transition name set above so the shared
                // element pairs up. A null id gives an empty name here.
                val extras = FragmentNavigatorExtras(view to (selectedItem.itemId ?: ""))
                val bundle = Bundle()
                bundle.putString("id", selectedItem.itemId)
                // The preview argument carries previewUri() for this font, converted
                // to text.
                bundle.putString("preview", selectedItem.previewUri().toString())
                fragment.findNavController().navigate(R.id.action_profileFragment_to_fontPreviewFragment, bundle, null, extras)
            }
        }
    }
}
