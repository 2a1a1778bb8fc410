package app.navigation.ui

import android.support.design.widget.NavigationView
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

fun NavigationView.setupWithNavController(navController: NavController) {
    // Menu item ids must match destination ids for a selection to navigate.
    NavigationUI.setupWithNavController(this, navController)
}
