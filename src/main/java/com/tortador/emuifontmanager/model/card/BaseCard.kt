/*
 * Abstract list card holding a title and a mutable list of loaded items. Subclasses supply the
 * request URI, the element type used for parsing and a query label. Every card reports the same
 * shared view type.
 */
package com.tortador.emuifontmanager.model.card

import android.net.Uri
import com.tortador.emuifontmanager.adapter.ViewTypeItem
import java.lang.reflect.Type

abstract class BaseCard(val title: String) : ViewTypeItem {

    val items = ArrayList<Any>()

    override val viewType: Int
        get() = BaseCard.viewTypeId

    abstract fun buildUri(): Uri

    abstract val dataType: Type

    abstract val query: String

    /**
     * Equality and hashing use only the title and the items, so cards of different subclasses with
     * the same title and contents compare equal.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is BaseCard -> return false
        }

        if (title != other.title) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    companion object {
        const val CATEGORY_TRENDING = "CATEGORY_FONTS_TRENDING"
        private const val CATEGORY_QUERY = "CATEGORY_FONTS_QUERY"
        const val CATEGORY_PRO = "CATEGORY_FONTS_PRO"

        val viewTypeId = "base.card.model".hashCode()
    }
}
