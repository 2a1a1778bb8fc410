/*
 * Holds the three SKU names and persists the last upgrade or Pro purchase token with its SKU in a
 * private preferences file named by tag.
 */
package com.tortador.emuifontmanager.fire.billing

import android.content.Context

object PurchaseTokenStore {

    private val tag = "TokenUtils"

    private val tokenKey = "token"
    private val skuKey = "sku"

    val plusSku = "font_manager_plus"
    val proSku = "font_manager_pro"
    val plusToProSku = "font_manager_plus_to_pro"

    fun save(c: Context, token: String, sku: String) {
        val editor = c.getSharedPreferences(tag, Context.MODE_PRIVATE)
                .edit()
                .apply {
                    putString(tokenKey, token)
                    putString(skuKey, sku)
                }
        // apply writes asynchronously, and the token and SKU are committed together in one edit.
        editor.apply()
    }

    /**
     * Returns an empty string when no token has been saved yet; getSku behaves the same way.
     */
    fun getToken(c: Context): String = c
            .getSharedPreferences(tag, Context.MODE_PRIVATE)
            .getString(tokenKey, null) ?: ""

    fun getSku(c: Context): String = c
            .getSharedPreferences(tag, Context.MODE_PRIVATE)
            .getString(skuKey, null) ?: ""

}
