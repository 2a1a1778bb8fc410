package com.tortador.emuifontmanager.ui.activities

import android.support.design.widget.BottomNavigationView
import android.view.View
import app.navigation.f
import app.navigation.i

class NavVisibilityListener(
    private val activity: HomeActivity,
    private val bottomNavigationView: BottomNavigationView
) : f.a_2 {

    /**
     * Runs on each destination change. GONE rather than INVISIBLE, so a hidden bar leaves no empty
     * space.
     */
    override fun a(controller: f, destination: i) {
        if (activity.hidesBottomNavigation(destination.c())) {
            bottomNavigationView.visibility = View.GONE
        } else {
            bottomNavigationView.visibility = View.VISIBLE
        }

        activity.supportActionBar?.b(0)
    }
}
