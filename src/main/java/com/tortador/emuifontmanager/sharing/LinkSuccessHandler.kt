/*
 * Success callback for DynamicLinksCreator's short-link task. It reports true to any listener
 * first, logs the short link, and shares it in place of the long link.
 */
package com.tortador.emuifontmanager.sharing

import android.net.Uri
import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink

internal class LinkSuccessHandler(private val owner: DynamicLinksCreator) : OnSuccessListener<ShortDynamicLink> {
    override fun onSuccess(result: ShortDynamicLink) {
        owner.listener?.onLinkResult(true)

        val link: Uri = result.shortLink
        Logger.log(owner.tag, "Dynamic link is created, $link")
        owner.shareLink(link)
    }
}
