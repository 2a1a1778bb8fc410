/*
 * Gson model pairing a style name with its weights. The JSON key weight maps to weightValues.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class FontWeight {
    @SerializedName("style")
    var style: String? = null
        private set

    @SerializedName("weight")
    var weightValues: ArrayList<String>? = null
        private set
}
