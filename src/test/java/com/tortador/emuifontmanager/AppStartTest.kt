/*
 * Launches the app's main activity under Robolectric and checks the first screen it builds: the
 * application class, a toolbar titled Home, the drawer, and the bottom navigation and navigation
 * controller both on the home destination.
 */
package com.tortador.emuifontmanager

import android.support.design.widget.BottomNavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import com.tortador.emuifontmanager.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsToolbarDrawerBottomNavigationAndHome() {
        val activity = AppHost.launch()

        assertTrue(activity.application is FWTApplication)
        val toolbar = activity.findViewById<Toolbar>(R.id.home_toolbar)
        assertEquals("Home", toolbar.title)
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawer_layout))
        val bottom = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(R.id.homeFragment, bottom.selectedItemId)
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        // The nav host keeps its destination in its child fragment manager; single() fails on zero
        // or two fragments, so Home must be shown exactly once.
        val host = activity.supportFragmentManager.findFragmentById(R.id.my_nav_host_fragment)!!
        assertTrue(host.childFragmentManager.fragments.single() is HomeFragment)
    }
}
