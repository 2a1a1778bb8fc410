/*
 * Makes the share button clickable again once link creation reports back, whether it succeeded or
 * failed.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.sharing.DynamicLinksCreator

class ButtonEnableListener(private val fragment: FontPreviewFragment) : DynamicLinksCreator.LinkListener{

    override fun onLinkResult(success: Boolean) {
        fragment.shareButton?.isClickable = true
    }

}
