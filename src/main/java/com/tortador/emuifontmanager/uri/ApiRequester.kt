/*
 * Sends one request to the same address on each configured API domain in turn and returns the
 * first non-null body text.
 */
package com.tortador.emuifontmanager.uri

import android.net.Uri
import com.tortador.emuifontmanager.util.NetworkClient
import okhttp3.RequestBody

object ApiRequester {
    /**
     * Blocks while each domain is tried, so the waits add up across failing domains; body is
     * passed unchanged to every attempt.
     */
    fun request(url: Uri, body: RequestBody?): String? {
        // One builder is reused; each pass overwrites only the authority, keeping path and query.
        val builder = url.buildUpon()
        for (domain in ApiConfig.getDomains()) {
            builder.encodedAuthority(domain)
            val newUrl = builder.build().toString()
            // Try each api domain until one of them returns a response
            return NetworkClient.getString(newUrl, body)
                ?: continue
        }
        // Reached when every domain gave null, or when the domain list is empty.
        return null
    }
}
