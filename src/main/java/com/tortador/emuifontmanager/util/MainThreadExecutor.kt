/*
 * An Executor that posts each command to a Handler on the main looper. Commands run later on the
 * UI thread, even when execute is called from that thread.
 */
package com.tortador.emuifontmanager.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

internal class MainThreadExecutor : Executor {
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
