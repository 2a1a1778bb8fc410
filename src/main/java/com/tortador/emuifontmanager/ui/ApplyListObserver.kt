/*
 * Resubmits the merged list of steps and ad to the adapter whenever the steps change to a non-null
 * value.
 */
package com.tortador.emuifontmanager.ui

import android.arch.lifecycle.Observer

class ApplyListObserver(private val fragment: HowToApplyFragment) : Observer<ArrayList<Any>> {

    override fun onChanged(list: ArrayList<Any>?) {
        if(list != null)
            fragment.adapter.submitList(fragment.buildItems())
    }

}
