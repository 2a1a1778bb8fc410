/*
 * Gives Gson the List<ApiFont> type, which erasure otherwise hides at runtime.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.reflect.TypeToken

internal class FontListToken : TypeToken<List<ApiFont>>()
