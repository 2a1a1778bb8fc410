/*
 * Card for the pro tier. Its URI is built from the stored token and sku, its query label is always
 * "PRO", and its items parse as a font list.
 */
package com.tortador.emuifontmanager.model.card

import com.tortador.emuifontmanager.model.types.fontsListTypeToken
import com.tortador.emuifontmanager.uri.ApiEndpoints
import java.lang.reflect.Type

class ProCard(title: String, private val token: String, private val sku: String) : BaseCard(title) {

    override fun buildUri() = ApiEndpoints.proFontsUri(token = token, sku = sku)

    override val query: String
        get() = tierName

    override val dataType: Type
        get() = fontsListTypeToken()

    companion object {
        val tierName : String = "PRO"
        const val CARD_CATEGORY = BaseCard.CATEGORY_PRO
    }
}
