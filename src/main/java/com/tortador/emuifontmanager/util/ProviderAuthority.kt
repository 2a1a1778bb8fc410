/*
 * Holds a fixed content provider authority string.
 */
package com.tortador.emuifontmanager.util

object ProviderAuthority {
    val authority: String
        get() = "com.example.emuifontmanager.provider"
}
