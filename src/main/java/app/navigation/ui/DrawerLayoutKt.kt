package app.navigation.ui

import android.support.v4.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

fun NavController.navigateUpWithDrawer(layout: DrawerLayout?): Boolean {
    // The top-level destination is the graph's start, and with a drawer set, Up from there opens
    // the drawer.
    val appBarConfiguration = AppBarConfiguration.Builder(graph).apply {
        setDrawerLayout(layout)
    }.build()
    return NavigationUI.navigateUp(this, appBarConfiguration)
}
