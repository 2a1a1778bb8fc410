// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): on AppCompatActivity,
// setupActionBarWithNavController() (navigation-ui-ktx).
package androidx.navigation.ui

import android.support.v7.app.AppCompatActivity
import androidx.navigation.NavController

fun AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
) {
    // Keeps the action bar title and Up button in step with the current destination.
    NavigationUI.setupActionBarWithNavController(this, navController, configuration)
}
