package app.navigation.ui

import android.support.design.widget.BottomNavigationView
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

fun BottomNavigationView.setupWithNavController(navController: NavController) {
    // Selecting a menu item navigates to the destination with the same id.
    NavigationUI.setupWithNavController(this, navController)
}
