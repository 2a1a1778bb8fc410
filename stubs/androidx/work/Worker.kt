// Stand-in for WorkManager (not served by any registry): Worker in the pre-1.0 form the callers use,
// with a settable outputData and the Result enum.
package androidx.work

import android.content.Context

abstract class Worker(context: Context, params: WorkerParameters) {
    val applicationContext: Context = context
    val inputData: Data = params.inputData

    /** Merged into the input of the next worker of a chain. */
    var outputData: Data = Data.Builder().build()

    /** Runs on a background thread. */
    abstract fun doWork(): Result

    /**
     * There is no RETRY value, which the library's Result has.
     */
    enum class Result { SUCCESS, FAILURE }
}
