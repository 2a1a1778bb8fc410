/*
 * Gson model of one preview entry of a font variant. preview, subset and type stay null unless the
 * JSON supplies them.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.model.remote.FontVariant
import com.google.gson.annotations.SerializedName

class FontPreview : FontVariant() {
    @SerializedName("preview")
    var preview: String? = null
        private set

    @SerializedName("subset")
    var subset: String? = null
        private set

    @SerializedName("type")
    var type: String? = null
        private set
}
