// Stand-in for Jetpack Navigation 1.0 (not served by any registry): NavOptions, a type only (the
// code passes null).
package androidx.navigation

/**
 * No builder or options exist here, unlike the library's NavOptions, which is built with
 * NavOptions.Builder.
 */
class NavOptions private constructor()
