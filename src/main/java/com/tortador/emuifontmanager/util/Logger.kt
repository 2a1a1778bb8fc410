package com.tortador.emuifontmanager.util

import android.util.Log
import com.crashlytics.android.Crashlytics

fun log(tag: String, msg: String) {
    com.crashlytics.android.Crashlytics.log(Log.INFO, "FontManager", "$tag: $msg")
}

fun logUnknown(msg: String) {
    log("Unknown", msg)
}

fun logException(tag: String, throwable: Throwable) {
    log(tag, "logException -> $throwable")
    Crashlytics.logException(throwable)
}
