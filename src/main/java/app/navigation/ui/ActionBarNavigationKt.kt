package app.navigation.ui

import android.support.v7.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

fun AppCompatActivity.setupActionBarWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
) {
    // Keeps the action bar title and Up button in step with the current destination.
    NavigationUI.setupActionBarWithNavController(this, navController, configuration)
}
