/*
 * Observes the favorites state for the profile screen. It toggles the progress bar and fills the
 * fragment's adapter on success. On error it inflates the stub with a layout picked from the error
 * message.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.StubLayoutResolver
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger

internal class ProfileStatusObserver(
        private val fragment: ProfileFragment,
        private val progressBar: ProgressBar?,
        private val stub: ViewStub?
) : Observer<Resource<ArrayList<ApiFont>>> {


    override fun onChanged(resource: Resource<ArrayList<ApiFont>>?) {
        if (resource != null) {
            Logger.log(fragment.TAG, "Live Data Status: ${resource.status}")
            // A null resource or an unknown status string changes nothing.
            when(resource.status) {
                "STATUS_ERROR" -> {
                    progressBar?.visibility = View.GONE

                    Logger.log(fragment.TAG, "Inflating view Stub with ${resource.message}")
                    // The layout resource must be set before the stub is made visible, because
                    // making a ViewStub visible inflates it.
                    stub?.layoutResource = StubLayoutResolver.getStubLayout(resource.message)
                    stub?.visibility = View.VISIBLE
                }

                "STATUS_LOADING" -> {
                    progressBar?.visibility = View.VISIBLE
                }

                "STATUS_SUCCESS" -> {
                    progressBar?.visibility = View.GONE

                    fragment.adapter.submitList(resource.data)
                }
            }
        }
    }
}
