/*
 * Builds the CDN address of a font's preview image as Data, then itemId, then a file name chosen
 * from the font's preview list by type, style, weight and subset, with fixed fallbacks.
 */
package com.tortador.emuifontmanager.uri

import android.net.Uri
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger

/**
 * The subset is the first entry of ScriptLanguages.detectLanguages(), which must not be empty.
 */
fun ApiFont.previewUri(type: String = "light", style: String = "normal", weight: String = "400", subset: String = "latin"): Uri {
    return CdnUris.CdnConfig.newCdnBuilder()
        .appendPath("Data")
        .appendPath(itemId)
        .appendPath(findPreviewFileName(this, type, style, weight, ScriptLanguages.detectLanguages()[0]))
        .build()
}


/**
 * Returns the first match in list order, so duplicate entries resolve to the earlier one.
 */
private fun findPreviewFile(
    font: ApiFont,
    type: String,
    style: String,
    weight: String,
    subset: String
): String? {
    // All four fields must match; null previews or no match give null.
    return font.previews?.find {
        it.type == type
                && it.style == style
                && it.weight == weight
                && it.subset == subset
    }?.preview
}


/**
 * Example: a detected subset greek with only a latin match gives the latin file; no match for
 * either gives the fallback name.
 */
private fun findPreviewFileName(font: ApiFont, type: String, style: String, weight: String, subset: String): String {
    // Tries the detected subset, then "latin", then a name built from the font id.
    return findPreviewFile(font, type, style, weight, subset) ?: findPreviewFile(font, type, style, weight, "latin") ?: previewFallbackName(font)
}

// Fallback preview name used when no matching preview exists
private fun previewFallbackName(font: ApiFont): String {
    // Logged every time the fallback is used, with the font id.
    Logger.log("getPreviewFallBack()", "Font ID: ${font.itemId}")
    // For id 42 this gives "preview_42_normal_latin_400_light.png".
    return "preview_${font.itemId}_normal_latin_400_light.png"
}
