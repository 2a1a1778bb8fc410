package com.tortador.emuifontmanager.ui

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController

/**
 * A Listener for a dialog button click that navigates up
 *
 * @param fragment the {@link Fragment} object used to create a listener
 *
 */
internal class ReviewDialogClickListener(private val fragment: ReviewFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Every dialog button navigates up, whatever the value of which is.
        fragment.findNavController().navigateUp()
    }
}
