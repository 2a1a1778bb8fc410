/*
 * Gives Gson the List<HomeApiFont> type, so parsed items carry HomeApiFont's view type.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.reflect.TypeToken

internal class HomeApiFontListToken : TypeToken<List<HomeApiFont>>()
