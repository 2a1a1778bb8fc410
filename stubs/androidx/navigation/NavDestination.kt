// Stand-in for Jetpack Navigation 1.0 (not served by any registry): NavDestination, one fragment
// destination of the graph with its actions.
package androidx.navigation

class NavDestination internal constructor(val id: Int, val label: CharSequence?, val className: String) {
    /** Action id to the id of the destination it leads to. */
    internal val actions = mutableMapOf<Int, Int>()
}
