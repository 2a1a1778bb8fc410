// Stand-in for Jetpack Navigation 1.0 (not served by any registry): findNavController() on Activity
// (navigation-runtime-ktx).
package androidx.navigation

import android.app.Activity

/**
 * Looks up the NavController of the NavHost view with this id; throws if that view has none.
 */
fun Activity.findNavController(viewId: Int): NavController =
    Navigation.findNavController(this, viewId)
