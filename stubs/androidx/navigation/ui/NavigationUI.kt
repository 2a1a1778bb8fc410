// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): NavigationUI, which links the
// action bar, a BottomNavigationView and a NavigationView to a NavController.
package androidx.navigation.ui

import android.support.design.widget.BottomNavigationView
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.graphics.drawable.DrawerArrowDrawable
import android.view.Menu
import android.view.MenuItem
import androidx.navigation.NavController

object NavigationUI {

    /**
     * Title from the destination label; Up arrow off the top-level destinations, the drawer icon on
     * them when a drawer is set, nothing otherwise.
     */
    @JvmStatic
    fun setupActionBarWithNavController(
        activity: AppCompatActivity,
        navController: NavController,
        configuration: AppBarConfiguration
    ) {
        var arrow: DrawerArrowDrawable? = null
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val actionBar = activity.supportActionBar ?: return@addOnDestinationChangedListener
            destination.label?.let { actionBar.title = it }
            val topLevel = destination.id in configuration.topLevelDestinations
            if (topLevel && configuration.drawerLayout == null) {
                actionBar.setDisplayHomeAsUpEnabled(false)
            } else {
                val icon = arrow ?: DrawerArrowDrawable(actionBar.themedContext).also { arrow = it }
                icon.progress = if (topLevel) 0f else 1f
                actionBar.setHomeAsUpIndicator(icon)
                actionBar.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /** An item shows the destination with the same id; the checked item follows the destination. */
    @JvmStatic
    fun setupWithNavController(bottomNavigationView: BottomNavigationView, navController: NavController) {
        bottomNavigationView.setOnNavigationItemSelectedListener { onNavDestinationSelected(it, navController) }
        checkItemOfDestination(bottomNavigationView.menu, navController)
    }

    /** As for the bottom navigation; the drawer holding the view closes after a pick. */
    @JvmStatic
    fun setupWithNavController(navigationView: NavigationView, navController: NavController) {
        navigationView.setNavigationItemSelectedListener { item ->
            val handled = onNavDestinationSelected(item, navController)
            if (handled) (navigationView.parent as? DrawerLayout)?.closeDrawer(navigationView)
            handled
        }
        checkItemOfDestination(navigationView.menu, navController)
    }

    /** Up at a top-level destination with a drawer opens the drawer. */
    @JvmStatic
    fun navigateUp(navController: NavController, configuration: AppBarConfiguration): Boolean {
        val drawerLayout = configuration.drawerLayout
        val destination = navController.currentDestination
        if (drawerLayout != null && destination != null && destination.id in configuration.topLevelDestinations) {
            drawerLayout.openDrawer(GravityCompat.START)
            return true
        }
        return navController.navigateUp()
    }

    /**
     * Like the library, goes back to the start destination first, so picks don't grow the back
     * stack. False when no destination has the item's id.
     */
    private fun onNavDestinationSelected(item: MenuItem, navController: NavController): Boolean {
        if (item.itemId !in navController.graph.destinations) return false
        if (navController.currentDestination?.id == item.itemId) return true
        // The library instead navigates with NavOptions that pop up to the start destination and
        // animate; here entries are popped one at a time until popBackStack returns false, with no
        // animation.
        while (navController.popBackStack(immediate = true)) {
        }
        if (navController.currentDestination?.id != item.itemId) navController.navigate(item.itemId)
        return true
    }

    private fun checkItemOfDestination(menu: Menu, navController: NavController) {
        // Only the item with the destination's own id gets checked, while the library also checks
        // an item whose id is a graph that contains the destination.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            menu.findItem(destination.id)?.isChecked = true
        }
    }
}
