/*
 * Gson model of a font variant's file links. Only ttf can be read outside the class.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.model.remote.FontVariant
import com.google.gson.annotations.SerializedName

class FontFileLinks : FontVariant() {
    @SerializedName("ttf")
    var ttf: String? = null
        private set

    @SerializedName("gstatic")
    private var gstatic: String? = null
}
