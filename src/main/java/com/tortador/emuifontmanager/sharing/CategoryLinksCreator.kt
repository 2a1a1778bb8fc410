/*
 * Builds and shares a link to a font category. The constructor fixes the long link and share text.
 * addCategoryParams then loads them into a Firebase dynamic-link builder, and requestShortLink
 * starts the asynchronous shortening. Its success or failure handler calls shareLink back on this
 * object. Call addCategoryParams before requestShortLink, because the builder is read only when
 * the task starts.
 */
package com.tortador.emuifontmanager.sharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

class CategoryLinksCreator(private val context: Context?, private val categoryID: String?) {
    internal val tag = "DynamicLinksCreatorCategory"

    private val linkBuilder: DynamicLink.Builder
    var link: Uri
        private set
    private var shareText: String

    init {
        val dynamicLinkUri = Uri.Builder()
            .scheme(FirebaseConfig.scheme)
            .authority(FirebaseConfig.host)
            .appendPath("style")
            .appendPath(categoryID)
            .build()
        // A null categoryID appears as the word null in this text.
        shareText = "Check out $categoryID fonts for your Huawei / Honor phone"
        link = dynamicLinkUri
        linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
    }

    fun addCategoryParams(): CategoryLinksCreator {
        linkBuilder.apply {
            setLink(link)
            setDynamicLinkDomain(FirebaseConfig.dynamicLinkDomain)
            // Sets the app package and minimum version for opening the link on Android, both taken
            // from FirebaseConfig.
            val androidParameters = DynamicLink.AndroidParameters.Builder(FirebaseConfig.appPackage).run {
                setMinimumVersion(FirebaseConfig.version)
                build()
            }
            setAndroidParameters(androidParameters)
        }
        return this
    }

    fun requestShortLink(): CategoryLinksCreator {
        // The handlers run later, when the task completes. The returned creator never holds the
        // short link.
        val task: Task<ShortDynamicLink> = linkBuilder.buildShortDynamicLink()
        task.addOnSuccessListener(CategorySuccessHandler(this))
        task.addOnFailureListener(CategoryFailureHandler(this))
        return this
    }

    internal fun shareLink(link: Uri) {
        val linkString = "$shareText $link"
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, linkString)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        // Nothing happens, and no error is reported, when there is no context or no app can handle
        // ACTION_SEND.
        if (context != null && shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
        }
    }
}
