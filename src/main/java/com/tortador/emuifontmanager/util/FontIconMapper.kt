/*
 * Maps font weight strings "100" to "900" and style strings to drawable icons, falling back to the
 * regular icon for any other value.
 */
package com.tortador.emuifontmanager.util

import com.tortador.emuifontmanager.R

object FontIconMapper {
    fun getWeightIcon(weight: String): Int {
        return when (weight) {
            "100" -> R.drawable.ic_100
            "200" -> R.drawable.ic_200
            "300" -> R.drawable.ic_300
            "400" -> R.drawable.ic_400
            "500" -> R.drawable.ic_500
            "600" -> R.drawable.ic_600
            "700" -> R.drawable.ic_700
            "800" -> R.drawable.ic_800
            "900" -> R.drawable.ic_900
            else -> R.drawable.ic_regular
        }
    }

    /**
     * Both "normal" and any unknown style map to the regular icon.
     */
    fun getStyleIcon(type: String): Int {
        return when (type) {
            "italic" -> R.drawable.ic_italic
            "normal" -> R.drawable.ic_regular
            else -> R.drawable.ic_regular
        }
    }
}
