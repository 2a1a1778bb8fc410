// Stand-in for Jetpack Navigation 1.0 (not served by any registry): Navigation.findNavController.
package androidx.navigation

import android.app.Activity
import android.support.v4.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

object Navigation {
    /** The NavController of the NavHostFragment whose view has this id. */
    @JvmStatic
    fun findNavController(activity: Activity, viewId: Int): NavController {
        // Finds a NavHostFragment by id in the support fragment manager and needs a
        // FragmentActivity, unlike the library, which reads the NavController set on the view with
        // this id.
        val host = (activity as FragmentActivity).supportFragmentManager.findFragmentById(viewId) as? NavHostFragment
            ?: throw IllegalStateException("View $viewId does not have a NavController set")
        return host.navController
    }
}
