/*
 * Mirrors the liked state into the like button's selected state. A null value or a missing button
 * leaves it unchanged.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer

class FontPreviewSelectedObserver(private val fragment: FontPreviewFragment) : Observer<Boolean> {
    override fun onChanged(isSelected: Boolean?) {
        isSelected?.let {
            fragment.likeButton?.isSelected = it
        }
    }
}
