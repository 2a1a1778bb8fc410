package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.adapter.FontAdapter
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.FontFileUris

class FontPreviewClickListener(private val fragment: MoreFragment) : FontAdapter.ItemClickListener {
    override fun onItemClick(position: Int, o: Any?, view: View) {
        // Read by position from the adapter's current list; items that are not ApiFont are
        // ignored.
        val item = fragment.recyclerAdapter.objectList.get(position)

        (item as? ApiFont)?.let {

            a.b.h.h.w.a(view, it.id)

            // A null id becomes an empty transition name, because the pair needs a non-null
            // String.
            val extras = FragmentNavigatorExtras(view to (it.id ?: ""))

            val bundle = Bundle().apply {
                putString("id", it.id)
                // The font file location is passed in its string form.
                putString("preview", FontFileUris.findFontFile(it).toString())
            }

            androidx.navigation.fragment.a_2.a(fragment).a(R.id.action_moreFragment_to_fontPreviewFragment,
                    bundle, null, extras)
        }
    }
}
