/*
 * Reloads the home pro fonts once pro status turns true; false and null are ignored.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer

class PremiumObserver(private val fragment: HomeFragment) : Observer<Boolean> {

    override fun onChanged(hasPro: Boolean?) {
        if(hasPro == true){
            fragment.viewModel?.refreshProFonts()
        }
    }
}
