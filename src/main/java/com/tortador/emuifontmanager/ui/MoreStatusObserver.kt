/*
 * Observes the font list state for the more screen. It shows the progress bar while loading and
 * hides it on error or success. On success it hands the fonts to the fragment's adapter and sets
 * the title.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.ProgressBar
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.model.ChipCategory
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.setActionBarTitle

internal class MoreStatusObserver(
        private val fragment: MoreFragment,
        private val progressBar: ProgressBar?,
        private val chipCategory: ChipCategory?
) : Observer<Resource<ArrayList<ApiFont>>> {


    override fun onChanged(resource: Resource<ArrayList<ApiFont>>?) {
        if (resource != null) {
            // Status is matched as a string; a null resource or any other status value changes
            // nothing.
            when(resource.status) {
                "STATUS_ERROR" -> {
                    progressBar?.visibility = View.GONE
                    // On error only a log line is written; no error view is shown here.
                    Logger.log(fragment.TAG, "Inflating view Stub with ${resource.message}")
                }

                "STATUS_LOADING" -> {
                    progressBar?.visibility = View.VISIBLE
                }

                "STATUS_SUCCESS" -> {
                    progressBar?.visibility = View.GONE

                    fragment.adapter.submitList(resource.data)
                    // The title is the category's title, or null when chipCategory is null.
                    fragment.setActionBarTitle(chipCategory?.title)
                }
            }
        }
    }
}
