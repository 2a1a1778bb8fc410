/*
 * Maps the status string of the card resource onto the home screen. Loading shows the progress
 * bar. Success hides it and submits the cards to the adapter. Error hides it and shows a stub
 * whose layout is chosen from the error message. A null resource or an unknown status changes
 * nothing.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer
import android.view.View
import android.view.ViewStub
import android.widget.ProgressBar
import com.tortador.emuifontmanager.Resource
import com.tortador.emuifontmanager.StubLayoutResolver
import com.tortador.emuifontmanager.model.card.BaseCard
import com.tortador.emuifontmanager.util.Logger

class HomeStatusObserver(private val homeFragment: HomeFragment, private val progressBar: ProgressBar?, private val stub: ViewStub?):
    Observer<Resource<List<BaseCard>>> {

    override fun onChanged(resource: Resource<List<BaseCard>>?) = handleStatus(resource)

    private fun handleStatus(resource: Resource<List<BaseCard>>?){

        if(resource ==  null)
            return

        Logger.log(homeFragment.logTag, "Live Data Status: ${resource.status}")

        when(resource.status){
            "STATUS_SUCCESS" -> {
                progressBar?.visibility = View.GONE

                homeFragment.adapter.submitList(resource.data)
            }
            "STATUS_ERROR" -> {
                progressBar?.visibility = View.GONE

                Logger.log(homeFragment.logTag, "Inflating view Stub with ${resource.message}")
                // This must be set before the stub is made visible, because showing a ViewStub
                // inflates whatever layout it holds at that moment.
                stub?.layoutResource = StubLayoutResolver.getStubLayout(resource.message)
                stub?.visibility = View.VISIBLE

            }
            "STATUS_LOADING" -> {
                progressBar?.visibility = View.VISIBLE
            }
        }
    }

}
