/*
 * Builds the five font category chips, each with a fixed key, a label localized through the given
 * context, and an icon.
 */
package com.tortador.emuifontmanager

import android.content.Context
import com.tortador.emuifontmanager.model.ChipCategory

class FontRegistry(private val context: Context) {

    val handwriting = ChipCategory(
        "handwriting", context.getString(R.string.handwriting), R.drawable.ic_font_handwriting
    )

    val display = ChipCategory(
        "display", context.getString(R.string.display), R.drawable.ic_font_display
    )

    val sansSerif = ChipCategory(
        "sans-serif", context.getString(R.string.sans_serif), R.drawable.ic_font_sans_serif
    )

    val serif = ChipCategory(
        "serif", context.getString(R.string.serif), R.drawable.ic_font_serif
    )

    val monospace = ChipCategory(
        "monospace", context.getString(R.string.monospace), R.drawable.ic_font_mono
    )

    /**
     * The list is rebuilt on every read and sorted by FontSortComparator. The sort is stable, so
     * with only serif selected, for example, the order becomes serif, handwriting, display,
     * sans-serif, monospace.
     */
    val sortedCategories: List<ChipCategory>
        get() = listOf(
            handwriting,
            display,
            sansSerif,
            serif,
            monospace
        ).sortedWith(FontSortComparator())
}
