/*
 * Builds, shortens and shares a link to one font, and can spin a view while it waits. The
 * constructor derives the long link from the font's itemId and the share text from its title.
 * requestShortLink starts a task whose handlers first notify the optional listener and then call
 * shareLink. The handlers read the listener when the task completes, so set it before then.
 */
package com.tortador.emuifontmanager.sharing

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.uri.previewUri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

/**
 * Builds a share link for one font. Chain addSocialMetaTags and addLinkParams before
 * requestShortLink, because the builder's state is read only when the short link is requested.
 */
class DynamicLinksCreator (private val context: Context, private val fontInfo: ApiFont) {
    internal val tag = "DynamicLinksCreator"

    private val linkBuilder: DynamicLink.Builder
    var link: Uri
        private set
    private var shareText: String
    /**
     * Read by LinkSuccessHandler and LinkFailureHandler. When it is null, the result is shared but
     * not reported.
     */
    internal var listener: LinkListener? = null
        private set

    init {
        val dynamicLinkUri = Uri.Builder()
            .scheme(FirebaseConfig.scheme)
            .authority(FirebaseConfig.host)
            .appendPath("font")
            .appendPath(fontInfo.itemId)
            .build()
        shareText = "Check out ${fontInfo.title} for your Huawei / Honor phone"
        link = dynamicLinkUri
        linkBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
    }

    fun addSocialMetaTags(): DynamicLinksCreator {
        val metaTags = DynamicLink.SocialMetaTagParameters.Builder().run {
            setTitle(fontInfo.title)
            setDescription(shareText)
            // The preview image shown when the link is previewed, from the previewUri extension.
            setImageUrl(fontInfo.previewUri())
            build()
        }

        linkBuilder.run {
            setSocialMetaTagParameters(metaTags)
        }
        return this
    }

    fun addLinkParams(): DynamicLinksCreator {
        linkBuilder.apply {
            setLink(link)
            setDynamicLinkDomain(FirebaseConfig.dynamicLinkDomain)
            val androidParameters = DynamicLink.AndroidParameters.Builder(FirebaseConfig.appPackage).run {
                setMinimumVersion(FirebaseConfig.version)
                build()
            }
            setAndroidParameters(androidParameters)
        }
        return this
    }

    /**
     * Each call starts a new shortening task, and each task ends in its own share.
     */
    fun requestShortLink(): DynamicLinksCreator {
        val task: Task<ShortDynamicLink> = linkBuilder.buildShortDynamicLink()
        task.addOnSuccessListener(LinkSuccessHandler(this))
        task.addOnFailureListener(LinkFailureHandler(this))
        return this
    }

    /**
     * Spins the view once around its centre over three seconds with an overshoot. A null view is
     * skipped, but the creator is still returned for chaining.
     */
    fun animateView(view: View?): DynamicLinksCreator {
        val rotateAnimation = RotateAnimation(
            0.0f,
            360.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 3000
        rotateAnimation.zAdjustment = 4
        rotateAnimation.interpolator = OvershootInterpolator()
        view?.startAnimation(rotateAnimation)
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
        // The chooser starts only when some activity can take it; otherwise sharing silently does
        // nothing.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareIntent)
        }
    }

    /**
     * Returns this so the call can be chained with the builder steps.
     */
    fun setListener(linkBuilderTaskListener: LinkListener): DynamicLinksCreator {
        this.listener = linkBuilderTaskListener
        return this
    }

    /**
     * success is true when the short link was built and false when the long link is shared
     * instead.
     */
    interface LinkListener {
        fun onLinkResult(success: Boolean)
    }
}
