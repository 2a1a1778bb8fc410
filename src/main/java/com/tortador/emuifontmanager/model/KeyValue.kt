/*
 * A title and value pair that prints as its value alone, so any list displaying it shows the
 * value. Equality and hashing use both fields.
 */
package com.tortador.emuifontmanager.model

class KeyValue(val title: String, val value: String) {

    override fun toString(): String {
        return value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is KeyValue && title == other.title && value == other.value
    }

    override fun hashCode(): Int {
        return title.hashCode() * 31 + value.hashCode()
    }
}
