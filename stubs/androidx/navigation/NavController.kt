// Stand-in for Jetpack Navigation 1.0 (not served by any registry): NavController, the back stack
// of destinations of one graph, shown by a FragmentNavigator.
package androidx.navigation

import android.os.Bundle
import androidx.navigation.fragment.FragmentNavigator

class NavController internal constructor(
    val graph: NavGraph,
    private val navigator: FragmentNavigator,
    restored: Boolean
) {
    /** The key is the name of the fragment back stack entry; the start destination has none. */
    private class Entry(val destination: NavDestination, val arguments: Bundle?, val key: String?) {
        var shown = false
    }

    private val backStack = mutableListOf<Entry>()
    private val listeners = mutableListOf<OnDestinationChangedListener>()

    val currentDestination: NavDestination?
        get() = backStack.lastOrNull()?.destination

    init {
        navigator.addOnBackStackChangedListener { onBackStackChanged() }
        if (restored) {
            // The fragment manager kept its back stack; each entry name starts with the destination id.
            backStack += Entry(graph.destinations.getValue(graph.startDestination), null, null)
            for (key in navigator.backStackKeys) {
                backStack += Entry(graph.destinations.getValue(key.substringBefore(':').toInt()), null, key)
                    .apply { shown = true }
            }
        } else {
            navigate(graph.startDestination)
        }
    }

    /** [resId] is an action of the current destination or a destination id. */
    fun navigate(resId: Int, args: Bundle? = null, navOptions: NavOptions? = null, navigatorExtras: Navigator.Extras? = null) {
        // navOptions is ignored here, so pop-up-to, single-top and animations have no effect,
        // unlike in the library. An action is also looked up only on the current destination,
        // while the library also checks the parent graph.
        val destinationId = currentDestination?.actions?.get(resId) ?: resId
        val destination = graph.destinations[destinationId]
            ?: throw IllegalArgumentException("navigation destination $resId is unknown to this NavController")
        val key = navigator.navigate(destination, args, navigatorExtras as? FragmentNavigator.Extras, backStack.isNotEmpty())
        backStack += Entry(destination, args, key)
        dispatchDestinationChanged()
    }

    /** Returns false when only the start destination is left. */
    fun popBackStack(): Boolean = popBackStack(immediate = false)

    /**
     * [immediate] pops the fragment at once, as Back does, so that several pops in a row are not
     * run as one batch (whose shared-element transition would mix the entries').
     */
    internal fun popBackStack(immediate: Boolean): Boolean {
        if (backStack.size <= 1) return false
        backStack.removeAt(backStack.lastIndex)
        navigator.popBackStack(immediate)
        dispatchDestinationChanged()
        return true
    }

    fun navigateUp(): Boolean = popBackStack()

    /** The listener is also called at once with the current destination. */
    fun addOnDestinationChangedListener(listener: OnDestinationChangedListener) {
        listeners += listener
        backStack.lastOrNull()?.let { listener.onDestinationChanged(this, it.destination, it.arguments) }
    }

    /**
     * Keeps in step with pops that did not come from here (the system Back pops the fragment
     * back stack directly): an entry whose fragment was shown and is gone from that stack is dropped.
     */
    private fun onBackStackChanged() {
        val keys = navigator.backStackKeys
        val current = backStack.last()
        backStack.removeAll { it.shown && it.key != null && it.key !in keys }
        backStack.forEach { if (it.key in keys) it.shown = true }
        if (backStack.last() !== current) dispatchDestinationChanged()
    }

    private fun dispatchDestinationChanged() {
        val entry = backStack.last()
        listeners.toList().forEach { it.onDestinationChanged(this, entry.destination, entry.arguments) }
    }

    fun interface OnDestinationChangedListener {
        fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?)
    }
}
