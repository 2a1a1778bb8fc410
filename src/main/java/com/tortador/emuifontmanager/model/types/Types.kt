package com.tortador.emuifontmanager.model.types

import com.tortador.emuifontmanager.model.HomeApiFont
import java.lang.reflect.Type

/**
 * The Gson type of the font list a card's request returns: home-screen fonts, which have their own
 * row; callers read them as ArrayList<ApiFont>.
 */
fun fontsListTypeToken(): Type = HomeApiFont.typeToken
