// Stand-in for WorkManager (not served by any registry): WorkContinuation, a chain of requests
// run in order.
package androidx.work

import com.google.common.util.concurrent.ListenableFuture

class WorkContinuation internal constructor(
    private val workManager: WorkManager,
    private val requests: List<OneTimeWorkRequest>
) {
    fun then(work: OneTimeWorkRequest) = WorkContinuation(workManager, requests + work)

    fun enqueue(): ListenableFuture<Void> = workManager.run(requests)
}
