/*
 * Failure callback for a CategoryLinksCreator short-link task. It logs the exception under the
 * creator's tag, so sharing still happens when no short link can be built.
 */
package com.tortador.emuifontmanager.sharing

import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.tasks.OnFailureListener

internal class CategoryFailureHandler(private val owner: CategoryLinksCreator) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Logger.log(owner.tag, "Error while creating dynamic link, $exception")
        // Fall back to sharing the long link
        owner.shareLink(owner.link)
    }
}
