// Stand-in for Jetpack Navigation 1.0 (not served by any registry): FragmentNavigator, which shows a
// destination as a fragment in the host's container, and FragmentNavigatorExtras (fragment-ktx).
package androidx.navigation.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import androidx.navigation.NavDestination
import androidx.navigation.Navigator

/**
 * The constructor is internal and navigate takes no NavOptions, so no animations or pop and launch
 * options are applied, unlike the library's FragmentNavigator with its public constructor.
 */
class FragmentNavigator internal constructor(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) : Navigator() {

    /** Names of the fragment back stack entries, bottom first. */
    internal val backStackKeys: List<String>
        get() = (0 until fragmentManager.backStackEntryCount).map { fragmentManager.getBackStackEntryAt(it).name!! }

    /** Replaces the shown fragment; returns the name of the back stack entry, if one is added. */
    internal fun navigate(destination: NavDestination, args: Bundle?, extras: Extras?, addToBackStack: Boolean): String? {
        val fragment = Fragment.instantiate(context, destination.className, args)
        val transaction = fragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .setReorderingAllowed(true)
        extras?.sharedElements?.forEach { (view, name) -> transaction.addSharedElement(view, name) }
        val key = if (addToBackStack) "${destination.id}:${nextKey++}" else null
        if (key != null) transaction.addToBackStack(key)
        transaction.commit()
        return key
    }

    internal fun popBackStack(immediate: Boolean) {
        if (immediate) fragmentManager.popBackStackImmediate() else fragmentManager.popBackStack()
    }

    internal fun addOnBackStackChangedListener(listener: () -> Unit) =
        fragmentManager.addOnBackStackChangedListener(listener)

    /** Shared elements: view to the transition name it has in the next fragment. */
    class Extras internal constructor(val sharedElements: Map<View, String>) : Navigator.Extras

    private companion object {
        var nextKey = 0
    }
}

fun FragmentNavigatorExtras(vararg sharedElements: Pair<View, String>) = FragmentNavigator.Extras(mapOf(*sharedElements))
