package com.tortador.emuifontmanager.ui

import android.os.Bundle
import android.support.transition.TransitionInflater
import android.support.v4.app.Fragment
import com.tortador.emuifontmanager.R

/**
 * Base Fragment class for fragments where there is a transition animation between fragments
 *
 */
open class BaseTransitionFragment : Fragment() {

    /**
     * Initial setup of transitions for needed fragment
     *
     * Transitions:
     *
     *      MOVE using move.xml
     *
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each transition is inflated separately so the properties never share one Transition
        // instance. Context is available because onCreate runs after the fragment is attached.
        enterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(R.transition.move)
    }

}
