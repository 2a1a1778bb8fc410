/*
 * Font entry extended with style and weight strings, which are also read-only outside the class
 * and filled by Gson.
 */
package com.tortador.emuifontmanager.model.remote

import com.google.gson.annotations.SerializedName

open class FontVariant : FontItem() {
    @SerializedName("style")
    var style: String? = null
        private set

    @SerializedName("weight")
    var weight: String? = null
        private set
}
