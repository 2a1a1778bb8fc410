/*
 * Builds file URIs on the CDN. CdnConfig reads the scheme and domain from system properties once,
 * when it is first used, and, unlike ApiConfig, puts the authority into its base string. Every URI
 * here therefore already carries both the scheme and the domain.
 */
package com.tortador.emuifontmanager.uri

import android.net.Uri
import com.tortador.emuifontmanager.model.ApiFontWithLinks
import com.tortador.emuifontmanager.model.InstructionImageText
import com.tortador.emuifontmanager.ui.FontEnablerFragment

object CdnUris {

    object CdnConfig {
        private var scheme: String = System.getProperty("fontcdn.scheme", "https")
        private var domain: String = System.getProperty("fontcdn.domain", "cdn.typeface.example")
        private val cdnServer: String = Uri.Builder().scheme(scheme).encodedAuthority(domain).toString()

        fun newCdnBuilder(): Uri.Builder {
            return Uri.parse(cdnServer).buildUpon()
        }
    }


    /**
     * Adds five segments in this order: Instructions, folder, hwtVer, lang, description.
     */
    fun instructionUri(instruction: InstructionImageText): Uri {
        return CdnConfig.newCdnBuilder()
            .appendPath("Instructions")
            .appendPath(instruction.folder)
            .appendPath(instruction.hwtVer)
            .appendPath(instruction.lang)
            .appendPath(instruction.description)
            .build()
    }

    fun fontFileUri(font: ApiFontWithLinks, style: String, weight: String): Uri {
        // Takes the first link whose weight and style both match; fontFile is null when links is
        // null or no link matches.
        val fontFile = font.links?.firstOrNull { it.weight == weight && it.style == style }?.ttf
        return CdnConfig.newCdnBuilder()
            .appendPath("Data")
            .appendPath(font.itemId)
            .appendPath(fontFile)
            .build()
    }

    fun fixUri(): Uri {
        return CdnConfig.newCdnBuilder()
            .appendPath("Fix")
            .appendPath(FontEnablerFragment.getApkName())
            .build()
    }

}
