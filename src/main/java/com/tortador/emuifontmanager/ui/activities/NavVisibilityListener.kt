/*
 * Listens to HomeActivity's NavController. On every destination change it hides or shows the
 * bottom bar according to hidesBottomNavigation, then clears the action bar icon.
 */
package com.tortador.emuifontmanager.ui.activities

import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class NavVisibilityListener(
    private val activity: HomeActivity,
    private val bottomNavigationView: BottomNavigationView
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (activity.hidesBottomNavigation(destination.id)) {
            bottomNavigationView.visibility = View.GONE
        } else {
            bottomNavigationView.visibility = View.VISIBLE
        }

        // Resource id 0 removes any icon; the safe call skips this when there is no support action
        // bar.
        activity.supportActionBar?.setIcon(0)
    }
}
