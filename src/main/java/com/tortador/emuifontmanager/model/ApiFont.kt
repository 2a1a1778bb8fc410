/*
 * Gson model of a font from the API that adds preview entries to the shared metadata. Its adapter
 * view type is a fixed hash of a key string. The companion supplies the list type used for
 * parsing.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.adapter.ViewTypeItem
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

open class ApiFont : FontMetadata(), ViewTypeItem {
    @SerializedName("previews")
    var previews: ArrayList<FontPreview>? = null
        private set

    companion object {
        /** View type of [ApiFont] items. */
        private val apiFontKey: Int = "apifont".hashCode()
        val typeToken: Type get() = FontListToken().type
        val viewType : Int get() = apiFontKey
    }

    /**
     * This returns the same value as the companion's viewType, so adapters can match an item
     * against its type.
     */
    override val viewType: Int get() = apiFontKey
}
