/*
 * ApiFont subtype with identical fields but its own view type, hashed from a different key, and
 * its own list token, so adapters can render it apart from ApiFont.
 */
package com.tortador.emuifontmanager.model

import java.lang.reflect.Type

class HomeApiFont : ApiFont() {
    companion object {
        /** View type of [HomeApiFont] items. */
        private val homeApiFontKey: Int = "home.apifont".hashCode()
        val typeToken: Type get() = HomeApiFontListToken().type
        val viewType : Int get() = homeApiFontKey
    }

    override val viewType: Int get() = homeApiFontKey
}
