/*
 * Adapts a Kotlin lambda to Runnable so it can be handed to an Executor, as runInBackground does.
 */
package com.tortador.emuifontmanager.util

internal class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() = function()
}
