// Stand-in for Firebase Dynamic Links (not served by any registry): the long link carries the builder's
// parameters (link, apn, amv, st, sd, si) as query parameters on the link domain; the short link is the
// domain and a hash of the long link. The short link task completes on the main thread.
package com.google.firebase.dynamiclinks

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import java.util.UUID

class DynamicLink private constructor() {

    class Builder internal constructor() {
        private var link: Uri? = null
        private var domain: String? = null
        private var androidParameters: AndroidParameters? = null
        private var socialMetaTagParameters: SocialMetaTagParameters? = null

        fun setLink(link: Uri) = apply { this.link = link }

        fun setDynamicLinkDomain(domain: String) = apply { this.domain = domain }

        fun setAndroidParameters(parameters: AndroidParameters) = apply { androidParameters = parameters }

        fun setSocialMetaTagParameters(parameters: SocialMetaTagParameters) = apply { socialMetaTagParameters = parameters }

        fun buildShortDynamicLink(): Task<ShortDynamicLink> {
            val task = Task<ShortDynamicLink>()
            val mainHandler = Handler(Looper.getMainLooper())
            val link = link
            val domain = domain
            if (link == null || domain == null) {
                mainHandler.post { task.complete(null, IllegalArgumentException("A link and a dynamic link domain are required")) }
                return task
            }
            // The domain may be given with or without its scheme.
            val base = Uri.parse(if (domain.contains("://")) domain else "https://$domain")
            val longLink = base.buildUpon().path("/")
                .param("link", link)
                .param("apn", androidParameters?.packageName)
                .param("amv", androidParameters?.minimumVersion)
                .param("st", socialMetaTagParameters?.title)
                .param("sd", socialMetaTagParameters?.description)
                .param("si", socialMetaTagParameters?.imageUrl)
                .build()
            // Equal parameters always give an equal short link here, because the path is the first
            // 8 hex digits of a name-based UUID of the long link, while the Firebase server picks
            // the suffix itself.
            val hash = UUID.nameUUIDFromBytes(longLink.toString().toByteArray()).toString().substring(0, 8)
            val shortLink = ShortDynamicLink(base.buildUpon().path(hash).build())
            mainHandler.post { task.complete(shortLink, null) }
            return task
        }

        private fun Uri.Builder.param(key: String, value: Any?) =
            if (value == null) this else appendQueryParameter(key, value.toString())
    }

    class AndroidParameters private constructor(internal val packageName: String, internal val minimumVersion: Int?) {

        class Builder(private val packageName: String) {
            private var minimumVersion: Int? = null

            fun setMinimumVersion(minimumVersion: Int) = apply { this.minimumVersion = minimumVersion }

            fun build() = AndroidParameters(packageName, minimumVersion)
        }
    }

    class SocialMetaTagParameters private constructor(
        internal val title: String?,
        internal val description: String?,
        internal val imageUrl: Uri?
    ) {

        class Builder {
            private var title: String? = null
            private var description: String? = null
            private var imageUrl: Uri? = null

            fun setTitle(title: String?) = apply { this.title = title }

            fun setDescription(description: String?) = apply { this.description = description }

            fun setImageUrl(imageUrl: Uri?) = apply { this.imageUrl = imageUrl }

            fun build() = SocialMetaTagParameters(title, description, imageUrl)
        }
    }
}
