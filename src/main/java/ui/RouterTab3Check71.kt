/*
 * Predicate object matching only Screen.BottomTabs.Tab3; any other Screen gives false.
 */
package ui

internal object RouterTab3Check71 : Function1<Screen, Boolean> { override operator fun invoke(it: Screen): Boolean =
                        it == Screen.BottomTabs.Tab3 }
