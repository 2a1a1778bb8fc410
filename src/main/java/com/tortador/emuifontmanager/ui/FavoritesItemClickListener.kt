/*
 * Handles a tap on a favorites row. If the adapter item at that position is an ApiFont, it tags
 * the tapped view with the font's itemId as its shared-element transition name. It then navigates
 * to the font preview, passing the id and preview URI as string arguments.
 */
package com.tortador.emuifontmanager.ui

import android.support.v4.view.ViewCompat
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.previewUri

class FavoritesItemClickListener(private val fragment: FavoritesFontsFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, item: Any?, view: View) {
        val font = fragment.adapter.objectList[position]

        if(font is ApiFont) {
            ViewCompat.setTransitionName(view, font.itemId)

            // A null itemId is paired as an empty string, because the extras pair needs a non-null
            // name.
            val extras = FragmentNavigatorExtras(Pair(view, font.itemId ?: ""))

            val bundle = Bundle().apply {
                putString("id", font.itemId)
                putString("preview", font.previewUri().toString())
            }

            fragment.findNavController().navigate(R.id.action_favoritesFontsFragment_to_fontPreviewFragment, bundle, null, extras)
        }
    }
}
