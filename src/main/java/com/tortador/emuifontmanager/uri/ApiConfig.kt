package com.tortador.emuifontmanager.uri

import android.net.Uri

object ApiConfig {

    private var scheme: String = System.getProperty("fontapi.scheme", "https")
    private var domain: String = System.getProperty("fontapi.domain", "api.typeface.example")
    /**
     * Assigned in init, which runs after domain is set, so the list starts with exactly that one
     * domain.
     */
    private val domains: ArrayList<String>

    /**
     * Holds only the scheme; the authority is set per domain in ApiRequester.request.
     */
    private val defaultUri: String = Uri.Builder().scheme(scheme).toString()

    init {
        domains = arrayListOf(domain)
    }

    fun newUriBuilder(): Uri.Builder {
        return Uri.parse(defaultUri).buildUpon()
    }

    /**
     * Returns the live list, so a caller's change alters which domains request tries.
     */
    fun getDomains(): ArrayList<String> {
        return domains
    }
}
