// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): setupWithNavController() on
// NavigationView (navigation-ui-ktx).
package androidx.navigation.ui

import android.support.design.widget.NavigationView
import androidx.navigation.NavController

fun NavigationView.setupWithNavController(navController: NavController) {
    // Menu item ids must match destination ids for a selection to navigate.
    NavigationUI.setupWithNavController(this, navController)
}
