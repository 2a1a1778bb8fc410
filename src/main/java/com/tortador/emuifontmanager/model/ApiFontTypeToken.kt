/*
 * Captures the ApiFontWithLinks type so Gson can parse one font object.
 */
package com.tortador.emuifontmanager.model

import com.google.gson.reflect.TypeToken

internal class ApiFontTypeToken: TypeToken<ApiFontWithLinks>()
