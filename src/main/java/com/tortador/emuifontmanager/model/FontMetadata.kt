/*
 * Holds the descriptive fields Gson reads from a font's JSON, shared by the ApiFont family. Every
 * field starts null and has a private setter, so values arrive only through deserialization.
 * Callers must handle null for any key the JSON lacks.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.model.remote.FontItem
import com.google.gson.annotations.SerializedName

open class FontMetadata : FontItem() {
    @SerializedName("title")
    var title: String? = null
        private set

    /**
     * category, version and lastModified are private with no getter here, so code outside the
     * class cannot read them.
     */
    @SerializedName("category")
    private var category: String? = null

    @SerializedName("version")
    private var version: String? = null

    @SerializedName("lastModified")
    private var lastModified: String? = null

    @SerializedName("styles")
    var styles: ArrayList<String>? = null
        private set

    @SerializedName("subsets")
    var subsets: ArrayList<String>? = null
        private set

    @SerializedName("weights")
    var weights: ArrayList<FontWeight>? = null
        private set

    @SerializedName("pro")
    var pro: Boolean? = null
        private set
}
