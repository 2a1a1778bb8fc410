// Stand-in for WorkManager (not served by any registry): Data, the string key/value input and
// output of a worker.
package androidx.work

/**
 * Only strings are held, with no other value types and no size limit, unlike WorkManager's Data.
 */
class Data private constructor(private val values: Map<String, String?>) {
    fun getString(key: String): String? = values[key]

    class Builder {
        private val values = mutableMapOf<String, String?>()

        fun putString(key: String, value: String?): Builder {
            values[key] = value
            return this
        }

        /** Later values overwrite earlier ones under the same key. */
        fun putAll(data: Data): Builder {
            values.putAll(data.values)
            return this
        }

        fun build() = Data(values.toMap())
    }
}
