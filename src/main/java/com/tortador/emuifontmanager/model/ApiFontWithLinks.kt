/*
 * ApiFont that also carries per-variant file links. Its type token targets a single object, not a
 * list.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class ApiFontWithLinks : ApiFont() {
    @SerializedName("links")
    var links: ArrayList<FontFileLinks>? = null
        private set

    companion object {
        val typeToken: Type get() = ApiFontTypeToken().type
    }
}
