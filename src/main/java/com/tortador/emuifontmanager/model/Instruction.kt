/*
 * Gson model of one instruction step: image references plus text lines keyed by a three-letter
 * language code. getTextAt picks the lines for the current language through getLocalizedText and
 * returns an empty string when no lines are found.
 */
package com.tortador.emuifontmanager.model

import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.iso3Language
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

class Instruction {
    @SerializedName("images")
    var images: Array<String>? = null
        private set

    @SerializedName("text")
    private var text: HashMap<String, Array<String>>? = null

    fun getTextAt(position: Int): String {
        // An index past the end throws and is caught here, so the method returns error instead of
        // crashing; for example, position 3 on a two-line array.
        try {
            return getLocalizedText(text)?.get(position) ?: ""
        } catch (e: Exception) {
            Logger.log(logTag, "Cannot get text of position $position")
            return "error"
        }
    }

    fun getLocalizedText(text : HashMap<String, Array<String>>?) : Array<String>? {
        // The language from iso3Language is tried first. If the map is null, or neither key
        // exists, the result is null.
        return text?.get(iso3Language) ?: text?.get("eng") //eng fallback
    }

    companion object {
        private val logTag = "Instruction"
        val typeToken: Type get() = InstructionListToken().type
    }
}
