/*
 * Checks whether the given Screen is equal to Screen.BottomTabs.Tab2, returning true.
 */
package ui

internal object RouterTab2Check57 : Function1<Screen, Boolean> { override operator fun invoke(it: Screen): Boolean =
                it == Screen.BottomTabs.Tab2 }
