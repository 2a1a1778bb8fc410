// Stand-in for Jetpack Navigation 1.0 (not served by any registry): Navigator, the base of
// FragmentNavigator and home of the Extras type.
package androidx.navigation

/**
 * Neither generic nor given navigate or popBackStack here, unlike the library's Navigator.
 */
abstract class Navigator {
    /** Extra things a navigator applies to one navigation, e.g. shared elements. */
    interface Extras
}
