/*
 * Gson-mapped remote font entry whose fields cannot be set from outside the class. Equality and
 * hashing use only the id, so a null id hashes to 0 and two null-id items compare equal.
 */
package com.tortador.emuifontmanager.model.remote

import com.google.gson.annotations.SerializedName

open class FontItem {
    @SerializedName("id")
    var itemId: String? = null
        private set

    @SerializedName("folder")
    var folder: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontItem) return false
        return itemId == other.itemId
    }

    override fun hashCode(): Int {
        return itemId?.hashCode() ?: 0
    }
}
