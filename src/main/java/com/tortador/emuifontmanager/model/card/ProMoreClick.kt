package com.tortador.emuifontmanager.model.card

/**
 * Click data of the pro card's "more" link; declares no members or state.
 */
class ProMoreClick
