package com.tortador.emuifontmanager.model.card

/**
 * Click data of the trending card's "more" link; declares no members or state.
 */
class TrendingMoreClick
