/*
 * Wraps a result with a status string, optional data and an optional message; each factory fixes
 * the status to success, error or loading.
 */
package com.tortador.emuifontmanager

class Resource<T>(val status: String, val data: T?, val message: String? = null) {

    companion object {
        fun <T> success(data: T): Resource<T> = Resource("STATUS_SUCCESS", data, null)

        fun <T> error(msg: String, data: T? = null) = Resource("STATUS_ERROR", data, msg)

        fun <T> loading(data: T? = null) = Resource("STATUS_LOADING", data, null)
    }
}
