/*
 * Routes the BenuPlus entry: if the current app state holds a benuPlus value it opens the orders
 * screen, otherwise the missing screen.
 */
package ui.profile

import app.appState

internal class BenuPlusNavigation(
    private val goToBenuPLusOrders: () -> Unit,
    private val goToMissingBenuPLus: () -> Unit
) : () -> Unit {
    override fun invoke() {
        when (appState.value().benuPlus != null) {
            true -> goToBenuPLusOrders()
            false -> goToMissingBenuPLus()
        }
    }
}
