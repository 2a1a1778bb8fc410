/*
 * Mirrors the search result state. Loading shows the progress bar, success hides it and passes the
 * fonts to the adapter, and error hides it and shows a layout chosen from the message. A null
 * resource or any other status leaves the views unchanged.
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

internal class SearchStatusObserver(private val fragment:SearchFragment
                                    , private val progressBar: ProgressBar
                                    , private val viewStub: ViewStub)
    : Observer<Resource<ArrayList<ApiFont>>>
{
    override fun onChanged(resource: Resource<ArrayList<ApiFont>>?) {
        resource?.let {
            Logger.log(fragment.logTag,"Live Data Status: ${it.status}")
            when(it.status){
                "STATUS_SUCCESS" -> {
                    progressBar.visibility = View.GONE
                    fragment.adapter.submitList(it.data)
                }

                "STATUS_ERROR" -> {
                    progressBar.visibility = View.GONE
                    Logger.log(fragment.logTag,"Inflating view Stub with ${it.message}")
                    // The layout must be set before the stub becomes visible, because making a
                    // ViewStub visible inflates it with its current layout resource.
                    viewStub.layoutResource = StubLayoutResolver.getStubLayout(it.message)
                    viewStub.visibility = View.VISIBLE
                }

                "STATUS_LOADING" -> {
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }
}
