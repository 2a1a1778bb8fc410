package com.tortador.emuifontmanager.model.types

import com.tortador.emuifontmanager.model.ApiFont
import java.lang.reflect.Type

/**
 * The Gson type of the font list a card's request returns; callers read it as ArrayList<ApiFont>.
 */
fun fontsListTypeToken(): Type = ApiFont.typeToken
