/*
 * Returns the app state's waiting-orders load state as is, including null.
 */
package ui.home

import core.AppState
import core.WaitingOrder

import shared.ErrorWithMsg
import shared.GrState

object WaitingOrderSelector : (AppState) -> GrState<ErrorWithMsg, List<WaitingOrder>>? {
    override fun invoke(state: AppState) = state.waitingOrders
}
