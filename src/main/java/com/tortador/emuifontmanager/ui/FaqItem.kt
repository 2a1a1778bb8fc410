/*
 * A FAQ list entry whose view type is the hash of "faq" and is shared by every instance;
 * "faq".hashCode() is always 101142, because Java fixes the String hash.
 */
package com.tortador.emuifontmanager.ui

import com.tortador.emuifontmanager.adapter.ViewTypeItem

data class FaqItem (val title: String, val extra: String) : ViewTypeItem {
    override val viewType: Int
        get() = faqTypeHash

    companion object {
        private val FAQ_TYPE_HASH = "faq".hashCode()

        fun getType(): Int {
            return faqTypeHash
        }

        val faqTypeHash: Int
            get() = FAQ_TYPE_HASH
    }

    override fun toString(): String {
        return "FAQ(title=$title, extra=$extra)"
    }
}
