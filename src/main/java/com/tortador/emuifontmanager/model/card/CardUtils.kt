package com.tortador.emuifontmanager.model.card

/**
 * Declares no members or state.
 */
class CardUtils
