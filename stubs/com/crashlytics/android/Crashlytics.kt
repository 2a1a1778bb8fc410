// Stand-in for Crashlytics (not served by any registry): log lines and exceptions go to android.util.Log;
// the custom keys and user fields the app sets are kept, readable for tests.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    private const val TAG = "Crashlytics"

    val keys = HashMap<String, String>()

    var userEmail: String? = null
        private set

    var userName: String? = null
        private set

    @JvmStatic
    fun setString(key: String, value: String) {
        keys[key] = value
    }

    @JvmStatic
    fun setUserEmail(email: String) {
        userEmail = email
    }

    @JvmStatic
    fun setUserName(name: String) {
        userName = name
    }

    @JvmStatic
    fun log(priority: Int, tag: String, msg: String) {
        Log.println(priority, tag, msg)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Log.e(TAG, "logException", throwable)
    }
}
