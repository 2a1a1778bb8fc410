/*
 * Sends every log line into the Crashlytics log at INFO level under one fixed tag, with the
 * caller's tag prefixed to the message. logException also records the throwable as a non-fatal
 * report.
 */
package com.tortador.emuifontmanager.util

import android.util.Log
import com.crashlytics.android.Crashlytics

fun log(tag: String, msg: String) {
    Crashlytics.log(Log.INFO, "FontManager", "$tag: $msg")
}

fun logUnknown(msg: String) {
    log("Unknown", msg)
}

fun logException(tag: String, throwable: Throwable) {
    log(tag, "logException -> $throwable")
    // The text line is logged first, so it appears in the log before the recorded exception.
    Crashlytics.logException(throwable)
}

/**
 * Object form of the functions above, for callers that write Logger.log(...).
 */
object Logger {
    /**
     * The package-qualified name is needed; a bare log here would resolve to this member and call
     * itself.
     */
    fun log(tag: String, msg: String) = com.tortador.emuifontmanager.util.log(tag, msg)

    fun logException(tag: String, throwable: Throwable) = com.tortador.emuifontmanager.util.logException(tag, throwable)

    fun logMessage(msg: String) = logUnknown(msg)
}
