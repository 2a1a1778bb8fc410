// Stand-in for WorkManager (not served by any registry): OneTimeWorkRequest with its Builder, and
// OneTimeWorkRequestBuilder (work-runtime-ktx).
package androidx.work

/**
 * There is no id, constraint, backoff or delay here, unlike the library's request, only the worker
 * class, input and tags.
 */
class OneTimeWorkRequest private constructor(
    internal val workerClass: Class<out Worker>,
    internal val inputData: Data,
    val tags: Set<String>
) {
    class Builder(private val workerClass: Class<out Worker>) {
        private var inputData = Data.Builder().build()
        private val tags = mutableSetOf<String>()

        fun setInputData(inputData: Data): Builder {
            this.inputData = inputData
            return this
        }

        fun addTag(tag: String): Builder {
            tags += tag
            return this
        }

        fun build() = OneTimeWorkRequest(workerClass, inputData, tags.toSet())
    }
}

inline fun <reified W : Worker> OneTimeWorkRequestBuilder() = OneTimeWorkRequest.Builder(W::class.java)
