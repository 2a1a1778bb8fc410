/*
 * Failure callback for DynamicLinksCreator's short-link task. It logs, then reports false to any
 * listener, so the listener hears of the failure before the chooser opens.
 */
package com.tortador.emuifontmanager.sharing

import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.tasks.OnFailureListener

internal class LinkFailureHandler(private val owner: DynamicLinksCreator) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Logger.log(owner.tag, "Error while creating dynamic link, $exception")

        owner.listener?.onLinkResult(false)
        // Fall back to sharing the long link
        owner.shareLink(owner.link)
    }
}
