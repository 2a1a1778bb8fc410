/*
 * Opens the font preview from MoreFragment's list in the same way as ChipsFontItemClickListener,
 * but through the more-to-preview navigation action.
 */
package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.previewUri

class MoreItemClickListener(private val fragment: MoreFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, o: Any?, view: View) {
        // Read by position from the adapter's current list; items that are not ApiFont are
        // ignored.
        val item = fragment.adapter.objectList.get(position)

        (item as? ApiFont)?.let {

            // The transition name and the extras below use the same id, so the shared element
            // pairs with the preview screen.
            android.support.v4.view.ViewCompat.setTransitionName(view, it.itemId)

            // A null id becomes an empty transition name, because the pair needs a non-null
            // String.
            val extras = FragmentNavigatorExtras(view to (it.itemId ?: ""))

            val bundle = Bundle().apply {
                putString("id", it.itemId)
                // The preview image location is passed in its string form.
                putString("preview", it.previewUri().toString())
            }

            // NavHostFragment.findNavController resolves from the fragment, so MoreFragment must
            // sit inside a navigation host.
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(R.id.action_moreFragment_to_fontPreviewFragment,
                    bundle, null, extras)
        }
    }
}
