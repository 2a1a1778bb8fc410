/*
 * Maps a status or stub key to its placeholder layout; null and unrecognized keys get the plain
 * empty stub.
 */
package com.tortador.emuifontmanager

object StubLayoutResolver {
    fun getStubLayout(key: String?) = when (key) {
        "STATUS_ERROR" -> R.layout.stub_error
        "NETWORK" -> R.layout.stub_network_error
        "EMPTY_DATA" -> R.layout.stub_empty_data
        "NO_FAVORITES" -> R.layout.stub_no_favs
        else -> R.layout.stub_empty
    }
}
