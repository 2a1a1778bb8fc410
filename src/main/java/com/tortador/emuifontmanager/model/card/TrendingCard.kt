/*
 * Card for trending fonts, using the trending endpoint, the fixed label "Trending" as its query
 * and a font-list element type.
 */
package com.tortador.emuifontmanager.model.card

import com.tortador.emuifontmanager.model.types.fontsListTypeToken
import com.tortador.emuifontmanager.uri.ApiEndpoints
import java.lang.reflect.Type

class TrendingCard(title: String) : BaseCard(title){

    override fun buildUri() = ApiEndpoints.trendingUri()

    override val dataType: Type
        get() = fontsListTypeToken()

    override val query: String
        get() = label

    companion object{
        val label: String = "Trending"
        const val CARD_CATEGORY = BaseCard.CATEGORY_TRENDING
    }
}
