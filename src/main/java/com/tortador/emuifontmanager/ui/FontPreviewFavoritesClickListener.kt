/*
 * Navigates from the font preview to the favorites destination when clicked, whichever view was
 * clicked.
 */
package com.tortador.emuifontmanager.ui

import android.view.View
import androidx.navigation.fragment.findNavController
import com.tortador.emuifontmanager.R

class FontPreviewFavoritesClickListener(private val fragment: FontPreviewFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.findNavController().navigate(R.id.favoritesFontsFragment)
    }
}
