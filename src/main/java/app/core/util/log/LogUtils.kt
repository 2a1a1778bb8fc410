/*
 * Forwards error messages unchanged to the app-wide log function under the tag the caller gives.
 */
package app.core.util.log

import com.tortador.emuifontmanager.util.log

object LogUtils {
    /**
     * Errors go to the app's log under the caller's tag.
     */
    fun error(tag: String, msg: String) = log(tag, msg)
}
