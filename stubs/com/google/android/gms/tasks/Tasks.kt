// Stand-in for Google Play services tasks (not served by any registry): blocking wait for a task.
package com.google.android.gms.tasks

import android.os.Looper

object Tasks {
    // Blocks the calling background thread until the task completes; a failure is thrown as
    // ExecutionException. Like the real one, it refuses to block the main thread.
    @JvmStatic
    fun <T> await(task: Task<T>): T {
        check(Looper.myLooper() != Looper.getMainLooper()) { "Must not be called on the main application thread" }
        return task.await()
    }
}
