package com.tortador.emuifontmanager.ui.tools

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.tortador.emuifontmanager.R

class CreateHwtClickListener(
    private val fragment: CreateFontFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The same button serves two steps. Before creation it starts the build; once
        // fontCreated is true it goes to howToApplyFragment.
        if (fragment.fontCreated) {
            NavHostFragment.findNavController(fragment).navigate(R.id.howToApplyFragment)
        } else {
            CreateFontFragment.startCreateFont(fragment)
        }
    }
}
