// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): navigateUp(drawerLayout) on
// NavController (navigation-ui-ktx).
package androidx.navigation.ui

import android.support.v4.widget.DrawerLayout
import androidx.navigation.NavController

fun NavController.navigateUp(drawerLayout: DrawerLayout?): Boolean {
    // The top-level destination is the graph's start, and with a drawer set, Up from there opens
    // the drawer.
    val appBarConfiguration = AppBarConfiguration.Builder(graph).apply {
        setDrawerLayout(drawerLayout)
    }.build()
    return NavigationUI.navigateUp(this, appBarConfiguration)
}
