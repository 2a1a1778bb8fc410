package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.StubLayoutResolver
import com.tortador.emuifontmanager.model.ApiFont
import com.tortador.emuifontmanager.util.Logger

/**
 * An observer for the status of the fonts LiveData object
 *
 * @param fragment    the ChipsFontFragment whose list is updated
 * @param progressBar the {@link ProgressBar} shown while loading
 * @param viewStub    the {@link ViewStub} shown on error
 */
internal class ChipsStatusObserver(private val fragment: ChipsFontFragment
                                   , private val progressBar: ProgressBar?
                                   , private val viewStub: ViewStub?
) : Observer<Resource<ArrayList<ApiFont>>> {
    /**
     * Null updates are ignored, and unknown statuses change nothing.
     */
    override fun onChanged(resource: Resource<ArrayList<ApiFont>>?) {
        if (resource != null) {
            Logger.log(fragment.logTag, "Live Data Status: " + (resource.status))
            when (resource.status) {
                "STATUS_SUCCESS" -> {
                    // The progress bar and stub may be null. Each step then skips the missing view
                    // rather than failing.
                    progressBar?.setVisibility(View.GONE)
                    // The received data replaces the list shown by the adapter.
                    fragment.recyclerAdapter.submitList(resource.data)
                }
                "STATUS_ERROR" -> {
                    progressBar?.setVisibility(View.GONE)
                    Logger.log(fragment.logTag, "Inflating view Stub with " + (resource.message))
                    // The layout is set before visibility, because making the stub visible
                    // inflates that layout.
                    viewStub?.setLayoutResource(StubLayoutResolver.getStubLayout(resource.message))
                    viewStub?.setVisibility(View.VISIBLE)
                }
                "STATUS_LOADING" -> progressBar?.setVisibility(View.VISIBLE)
            }
        }
    }

}
