// Stand-in for Jetpack Navigation UI 1.0 (not served by any registry): AppBarConfiguration, the
// top-level destinations and the drawer of the app bar.
package androidx.navigation.ui

import android.support.v4.widget.DrawerLayout
import androidx.navigation.NavGraph

class AppBarConfiguration private constructor(
    val topLevelDestinations: Set<Int>,
    val drawerLayout: DrawerLayout?
) {
    /**
     * This Builder takes only an id set or a graph; the library's also takes a Menu or ids one by
     * one.
     */
    class Builder(private val topLevelDestinations: Set<Int>) {
        private var drawerLayout: DrawerLayout? = null

        /** The graph's start destination is the only top-level one. */
        constructor(navGraph: NavGraph) : this(setOf(navGraph.startDestination))

        fun setDrawerLayout(drawerLayout: DrawerLayout?): Builder {
            this.drawerLayout = drawerLayout
            return this
        }

        fun build() = AppBarConfiguration(topLevelDestinations, drawerLayout)
    }
}
