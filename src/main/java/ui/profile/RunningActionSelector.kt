/*
 * True while the order's id is in the app state's orderAction collection.
 */
package ui.profile

import core.AppState
import core.OrderId

internal class RunningActionSelector(
    private val id: OrderId
) : (AppState) -> Boolean {
    override fun invoke(state: AppState): Boolean {
        return state.orderAction.contains(id)
    }
}
