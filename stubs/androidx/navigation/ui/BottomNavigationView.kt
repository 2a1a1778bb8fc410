// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): setupWithNavController() on
// BottomNavigationView (navigation-ui-ktx).
package androidx.navigation.ui

import android.support.design.widget.BottomNavigationView
import androidx.navigation.NavController

fun BottomNavigationView.setupWithNavController(navController: NavController) {
    // Selecting a menu item navigates to the destination with the same id.
    NavigationUI.setupWithNavController(this, navController)
}
