/*
 * Predicate that is true only when a Screen equals Screen.BottomTabs.Tab1.
 */
package ui

internal object RouterTab1Check68 : Function1<Screen, Boolean> { override operator fun invoke(it: Screen): Boolean =
                        it == Screen.BottomTabs.Tab1 }
