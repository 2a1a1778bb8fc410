/*
 * Constants both link creators use to build long links, choose the link domain and set the minimum
 * app version.
 */
package com.tortador.emuifontmanager.sharing

object FirebaseConfig {
    val version = 1
    val dynamicLinkDomain = "https://links.example"
    val scheme = "http"
    val host = "fonts.example"
    val appPackage = "com.example.fontmanager"
}
