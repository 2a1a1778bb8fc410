/*
 * Blocking OkHttp helpers. getResponseBody builds a client with 10-second timeouts on each call
 * and sends a GET, or a POST when a body is given. It hands back the body only for a successful
 * response, and every failure becomes null. getString reads that body fully, while getByteStream
 * returns it as an open stream. Because execute blocks, these must run off the main thread.
 */
package com.tortador.emuifontmanager.util

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

object NetworkClient {

    private val TAG = "NetworkUtils"

    /**
     * All exceptions are caught inside, so failures reach callers as null rather than as an
     * IOException.
     */
    @Throws(IOException::class)
    fun getResponseBody(fullURL: String, body: RequestBody?): ResponseBody? {
        try {
            val httpClient = OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build()

            val requestBuilder = Request.Builder().url(fullURL)
            // Without a body the builder keeps its default GET method.
            if (body != null)
                requestBuilder.post(body)

            val request = requestBuilder.build()

            val response = httpClient.newCall(request).execute()

            if (response != null) {
                val responseBody = response.body()
                // An error status (404, 500, ...) carries no data, so its body is not handed on.
                if (responseBody != null && response.isSuccessful) {
                    return responseBody
                }
                // Releases the connection of an unsuccessful response, since nobody else receives
                // it.
                response.close()
            }
        } catch (exception: Exception) {
            log(TAG, "IOException while getResponseBody(), URL: $fullURL ,cause: " + exception.toString())
            logException(TAG, exception)
        }
        return null
    }

    fun getString(fullUrl: String, body: RequestBody?): String? {
        try {
            val responseBody = getResponseBody(fullUrl, body) ?: return null
            // string() reads the whole body into memory and closes it. A very large body can raise
            // OutOfMemoryError, which is an Error, so it needs its own catch.
            return responseBody.string()
        } catch (ex: IOException) {
            log(TAG, "IOException while getString(), URL: $fullUrl ,cause: " + ex.toString())
            logException(TAG, ex)
        } catch (ex: OutOfMemoryError) {
            log(TAG, "OutOfMemoryError while getString(), URL: $fullUrl ,cause: " + ex.toString())
        } catch (ex: IllegalStateException) {
            log(TAG, "IllegalStateException while getString(), URL: $fullUrl ,cause: " + ex.toString())
        }
        return null
    }

    fun getByteStream(fullUrl: String, body: RequestBody? = null): InputStream? {
        try {
            val responseBody = getResponseBody(fullUrl, body) ?: return null
            // The returned stream keeps the response open, and the caller must close it.
            return responseBody.byteStream()
        } catch (ex: IOException) {
            log(TAG, "IOException while getByteStream(), URL: $fullUrl ,cause: " + ex.toString())
        } catch (ex: OutOfMemoryError) {
            log(TAG, "OutOfMemoryError while getByteStream(), URL: $fullUrl ,cause: " + ex.toString())
        } catch (ex: IllegalStateException) {
            log(TAG, "IllegalStateException while getByteStream(), URL: $fullUrl ,cause: " + ex.toString())
        }
        return null
    }

    /**
     * MediaType.parse yields null for a malformed string, hence the nullable type.
     */
    val jsonMediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")

}
