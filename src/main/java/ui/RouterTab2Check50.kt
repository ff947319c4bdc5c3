/*
 * Predicate that is true only when a Screen equals Screen.BottomTabs.Tab2.
 */
package ui

internal object RouterTab2Check50 : Function1<Screen, Boolean> { override operator fun invoke(it: Screen): Boolean =
            it == Screen.BottomTabs.Tab2 }
