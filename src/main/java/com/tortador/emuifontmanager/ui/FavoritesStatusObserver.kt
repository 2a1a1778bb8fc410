/*
 * Applies status changes of the favorites data to the screen. Loading shows the progress bar.
 * Error hides it and reveals the view stub with a layout chosen from the error message. Success
 * hides it and hands the font list to the fragment's adapter. A null resource, or a status
 * matching none of the three strings, changes nothing.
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
import java.util.ArrayList

class FavoritesStatusObserver(private val fragment: FavoritesFontsFragment,
                              private val progressBar: ProgressBar,
                              private val viewStub: ViewStub) : Observer<Resource<ArrayList<ApiFont>>> {

    override fun onChanged(resource: Resource<ArrayList<ApiFont>>?) {
        resource?.let { res ->
            Logger.log(fragment.TAG, "Live Data Status: ${res.status}")

            when (res.status) {
                "STATUS_LOADING" -> progressBar.visibility = View.VISIBLE
                "STATUS_ERROR" -> {
                    progressBar.visibility = View.GONE
                    Logger.log(fragment.TAG, "Inflating view Stub with ${res.message}")
                    // The layout resource is set before the stub is made visible, so the stub
                    // inflates with the chosen layout.
                    viewStub.layoutResource = StubLayoutResolver.getStubLayout(res.message)
                    viewStub?.visibility = View.VISIBLE
                }
                "STATUS_SUCCESS" -> {
                    progressBar.visibility = View.GONE

                    val favorites = res.data
                    fragment.adapter.submitList(favorites)
                }
            }
        }
    }
}
