/*
 * Decides when to ask for a review using three counters in a private preferences file.
 * shouldShowReview both answers and counts an opening, while incrementRejected and markRated
 * record the user's replies. A null Context turns every call into a no-op, and shouldShowReview
 * then returns false.
 */
package com.tortador.emuifontmanager.util

import android.content.Context

object ReviewManager {

    private val prefsName = "ReviewUtil_v1"
    private val tag = "Review"

    private val ratedKey = "already_rated"
    private val openCountKey = "times_open"
    private val rejectedCountKey = "times_rejected"

    private val Context?.prefs get() = this?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    /**
     * Each access creates a new Editor, so a method must read it once and apply that same
     * instance.
     */
    private val Context?.editor get() = this.prefs?.edit()

    fun Context?.incrementRejected() {
        val prefs = this.prefs
        val editor = this.editor
        val timesRejected = prefs?.getInt(rejectedCountKey, 0) ?: 0
        editor?.putInt(rejectedCountKey, (timesRejected + 1))
        editor?.apply()
    }

    fun Context?.shouldShowReview(): Boolean {
        val prefs = this.prefs
        val editor = this.editor
        val isRated = prefs?.getBoolean(ratedKey, false) ?: false
        val timesOpenScreen = prefs?.getInt(openCountKey, 0) ?: 0
        val timesRejected = prefs?.getInt(rejectedCountKey, 0) ?: 0

        var isToShow = false
        if (!isRated) {
            if (timesRejected < 2) {
                if (timesOpenScreen < 9) {
                    // With counts before increment of 2, 4, 6 and 8, the prompt shows on the 3rd,
                    // 5th, 7th and 9th calls, unless it is rejected twice or marked rated first.
                    if (timesOpenScreen >= 1 && timesOpenScreen % 2 == 0) {
                        isToShow = true
                    }
                }
            }
            // Counting stops once the app is rated, but past nine it keeps growing without
            // showing.
            editor?.putInt(openCountKey, timesOpenScreen + 1)
            editor?.apply()
        }

        log(tag, "isToShow: $isToShow, isRated: $isRated, timesOpenScreen: $timesOpenScreen, timesRejected: $timesRejected")

        return isToShow
    }

    fun Context?.markRated() {
        val editor = this.editor
        editor?.putBoolean(ratedKey, true)
        editor?.apply()
    }

}
