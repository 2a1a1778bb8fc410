/*
 * Card for one server-side category query; its label is that query string and its items parse as a
 * font list.
 */
package com.tortador.emuifontmanager.model.card

import android.net.Uri
import com.tortador.emuifontmanager.ScriptLanguages
import com.tortador.emuifontmanager.model.types.fontsListTypeToken
import com.tortador.emuifontmanager.uri.ApiEndpoints
import java.lang.reflect.Type

class QueryCard(title: String, private val serverQuery : String) : BaseCard(title) {

    override fun buildUri(): Uri {
        // The subsets are read from the current languages on every call, so a language change
        // shows up the next time the URI is built.
        return ApiEndpoints.fontsUri(0, subsets = ScriptLanguages.getCurrentLanguages(), category = arrayListOf(serverQuery))
    }

    override val query: String
        get() = serverQuery

    override val dataType: Type
        get() = fontsListTypeToken()
}
