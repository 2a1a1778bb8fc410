// Stand-in for WorkManager (not served by any registry): WorkManager, which runs enqueued workers on
// a background thread, a chain in order. Initialized by WorkManagerInitializer.
package androidx.work

import android.content.Context
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * Work lives only in memory and starts at once on a thread pool, with no constraints, retries or
 * persistence, unlike WorkManager, which stores work in a database and runs it even after the app
 * restarts.
 */
class WorkManager private constructor(private val context: Context) {
    private val executor = Executors.newCachedThreadPool()

    fun enqueue(request: OneTimeWorkRequest): ListenableFuture<Void> = run(listOf(request))

    fun beginWith(work: OneTimeWorkRequest) = WorkContinuation(this, listOf(work))

    /**
     * Each worker gets its own input data overwritten by the previous worker's output data; a
     * FAILURE (or a thrown exception, kept in the future) stops the chain. The future completes
     * when the chain has stopped.
     */
    internal fun run(chain: List<OneTimeWorkRequest>): ListenableFuture<Void> {
        val future = WorkFuture(Runnable {
            var previousOutput = Data.Builder().build()
            for (request in chain) {
                val input = Data.Builder().putAll(request.inputData).putAll(previousOutput).build()
                val worker = request.workerClass
                    .getConstructor(Context::class.java, WorkerParameters::class.java)
                    .newInstance(context, WorkerParameters(input))
                if (worker.doWork() == Worker.Result.FAILURE) break
                previousOutput = worker.outputData
            }
        })
        executor.execute(future)
        return future
    }

    private class WorkFuture(task: Runnable) : FutureTask<Void>(task, null), ListenableFuture<Void> {
        private val listeners = mutableListOf<Pair<Runnable, Executor>>()

        override fun addListener(listener: Runnable, executor: Executor) {
            synchronized(listeners) {
                if (!isDone) {
                    listeners += listener to executor
                    return
                }
            }
            executor.execute(listener)
        }

        override fun done() {
            synchronized(listeners) { listeners.toList() }.forEach { (listener, executor) -> executor.execute(listener) }
        }
    }

    companion object {
        @Volatile
        private var instance: WorkManager? = null

        @JvmStatic
        fun getInstance(): WorkManager =
            instance ?: throw IllegalStateException("WorkManager is not initialized: WorkManagerInitializer did not run")

        internal fun initialize(context: Context) {
            instance = WorkManager(context.applicationContext)
        }
    }
}
