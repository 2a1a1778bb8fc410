// Stand-in for WorkManager (not served by any registry): WorkerParameters, what a worker is
// created with.
package androidx.work

/**
 * Holds only the input data; the library's also has an id, tags and a run attempt count.
 */
class WorkerParameters(val inputData: Data)
