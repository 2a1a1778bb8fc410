/*
 * Base for destinations that only hand off to another app. The inflated view stays invisible. As
 * soon as the view exists, the fragment pops itself off the navigation back stack and starts the
 * Intent its subclass builds. Returning from the other app therefore lands on the screen that
 * opened this one.
 */
package com.tortador.emuifontmanager.ui.external

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.tortador.emuifontmanager.R

abstract class ExternalBaseFragment : Fragment() {
    /**
     * Called once per view creation, after the back stack pop; a thrown exception or an intent no
     * app can handle surfaces from startActivity.
     */
    abstract fun createExternalIntent(): Intent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_base_external, container, false)
        view.visibility = View.INVISIBLE
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /**
         * Returns back to the previous fragment
         */
        NavHostFragment.findNavController(this).popBackStack()

        val externalIntent = createExternalIntent()
        startActivity(externalIntent)
    }
}
