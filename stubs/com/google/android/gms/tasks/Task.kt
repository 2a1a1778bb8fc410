// Stand-in for Google Play services tasks (not served by any registry): a result that arrives later.
// Listeners run on the main thread once the task completes, also when added after completion.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

class Task<T> internal constructor() {
    private val done = CountDownLatch(1)
    private var result: T? = null
    private var exception: Exception? = null
    private val waiting = ArrayList<Runnable>()

    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> =
        whenComplete(Runnable {
            @Suppress("UNCHECKED_CAST")
            if (exception == null) listener.onSuccess(result as T)
        })

    fun addOnFailureListener(listener: OnFailureListener): Task<T> =
        whenComplete(Runnable { exception?.let { listener.onFailure(it) } })

    private fun whenComplete(action: Runnable): Task<T> {
        synchronized(waiting) {
            if (done.count > 0) {
                waiting.add(action)
                return this
            }
        }
        Handler(Looper.getMainLooper()).post(action)
        return this
    }

    /**
     * A second call here replaces the result and exception without error, while completing a Play
     * services task twice through TaskCompletionSource throws IllegalStateException.
     */
    internal fun complete(value: T?, error: Exception?) {
        val actions = synchronized(waiting) {
            result = value
            exception = error
            done.countDown()
            ArrayList(waiting).also { waiting.clear() }
        }
        actions.forEach { Handler(Looper.getMainLooper()).post(it) }
    }

    internal fun await(): T {
        done.await()
        exception?.let { throw ExecutionException(it) }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
