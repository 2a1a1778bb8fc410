/*
 * Runs lambdas on one shared fixed pool of three threads, wrapping each in a FunctionRunnable.
 * Extra tasks wait in the pool's queue.
 */
package com.tortador.emuifontmanager.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val executor: ExecutorService = Executors.newFixedThreadPool(3)
private val mainExecutor = MainThreadExecutor()

fun runInBackground(func: () -> Unit) {
    executor.execute(FunctionRunnable(func))
}

/**
 * Object form of runInBackground, for callers that write ThreadRunner.runInBackground(...).
 */
object ThreadRunner {
    /**
     * Qualified so the call reaches the top-level function rather than this member itself.
     */
    fun runInBackground(func: () -> Unit) = com.tortador.emuifontmanager.util.runInBackground(func)
}
