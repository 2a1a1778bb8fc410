/*
 * Success callback for a CategoryLinksCreator short-link task. It logs the short link and shares
 * it in place of the long one.
 */
package com.tortador.emuifontmanager.sharing

import android.net.Uri
import com.tortador.emuifontmanager.util.Logger
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.ShortDynamicLink

internal class CategorySuccessHandler(private val owner: CategoryLinksCreator) : OnSuccessListener<ShortDynamicLink> {
    override fun onSuccess(result: ShortDynamicLink) {
        val link: Uri = result.shortLink
        Logger.log(owner.tag, "Dynamic link is created, $link")
        owner.shareLink(link)
    }
}
