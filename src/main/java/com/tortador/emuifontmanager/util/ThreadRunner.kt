package com.tortador.emuifontmanager.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private val executor: ExecutorService = Executors.newFixedThreadPool(3)
private val mainExecutor = MainThreadExecutor()

fun runInBackground(func: () -> Unit) {
    executor.execute(FunctionRunnable(func))
}
