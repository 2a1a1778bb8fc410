/*
 * Reads a boolean flag from a private preferences file and returns false when it was never
 * written; nothing here writes it.
 */
package com.tortador.emuifontmanager.util

import android.content.Context

object MoonlightDetector {

    private val flagKey = "isMoonlight"
    private val prefsName = "Moonlight"

    fun isMoonlightInstalled(c: Context): Boolean = c.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            .getBoolean(flagKey, false)

}
