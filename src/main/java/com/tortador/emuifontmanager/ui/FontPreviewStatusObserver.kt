/*
 * Applies status changes of a single font's data to the preview screen. Loading shows the progress
 * bar, and error only hides it and logs the message. Success stores the font on the fragment, sets
 * the title, refreshes the preview and buttons, and enables the action button. The progress bar
 * may be null, in which case every visibility change is skipped.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.widget.ProgressBar
import com.tortador.emuifontmanager.R
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.model.ApiFontWithLinks
import com.tortador.emuifontmanager.ui.activities.HomeActivity
import com.tortador.emuifontmanager.util.Logger
import com.tortador.emuifontmanager.util.setActionBarTitle

class FontPreviewStatusObserver(private val fragment: FontPreviewFragment,
                                private val progressBar: ProgressBar?) : Observer<Resource<ApiFontWithLinks>> {

    override fun onChanged(resource: Resource<ApiFontWithLinks>?) {
        resource?.let { res ->
            Logger.log(fragment.TAG, "Live Data Status: ${res.status}")

            when (res.status) {
                "STATUS_LOADING" -> progressBar?.visibility = View.VISIBLE
                "STATUS_ERROR" -> {
                    progressBar?.visibility = View.GONE
                    Logger.log(fragment.TAG, "Inflating view Stub with ${res.message}")
                }
                "STATUS_SUCCESS" -> {
                    progressBar?.visibility = View.GONE

                    val data = res.data
                    // The font is stored before the title and refresh calls, because the title
                    // line reads it back from the fragment rather than from data.
                    fragment.font = data
                    fragment.setActionBarTitle(fragment.font?.title)

                    fragment.updatePreview()
                    fragment.updateButtons()
                    fragment.actionButton?.isClickable = true

                    // Only pro fonts change the action bar; a null font counts as not pro.
                    if(fragment.font?.pro == true) {
                        // If the fragment has no activity, or it is not a HomeActivity, the as?
                        // cast yields null and the icon is not set.
                        val activity = fragment.activity
                        val homeActivity = activity as? HomeActivity
                        homeActivity?.supportActionBar?.setIcon(R.drawable.ic_star_24dp)
                    }
                }
            }
        }
    }
}
