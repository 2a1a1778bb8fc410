package app.navigation

import android.app.Activity
import androidx.navigation.NavController
import androidx.navigation.Navigation

/**
 * Looks up the NavController of the NavHost view with this id; throws if that view has none.
 */
fun Activity.findNavController(viewId: Int): NavController =
    Navigation.findNavController(this, viewId)
