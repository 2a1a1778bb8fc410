package com.tortador.emuifontmanager.uri

import android.net.Uri

/**
 * Paths built here carry no domain; ApiRequester.request fills it in for each configured
 * domain.
 */
object UserUris {
    fun userTokenUri(): Uri {
        return ApiConfig.newUriBuilder().appendPath("userToken").build()
    }
}
