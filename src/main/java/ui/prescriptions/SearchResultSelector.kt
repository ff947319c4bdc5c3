/*
 * Reusable selector that reads the nullable prescription search state from the app state and
 * passes it back unchanged.
 */
package ui.prescriptions

import core.AppState
import core.Prescription

import shared.ErrorWithMsg
import shared.GrState

internal object SearchResultSelector : (AppState) -> GrState<ErrorWithMsg, Prescription>? {
    override fun invoke(appState: AppState): GrState<ErrorWithMsg, Prescription>? {
        return appState.prescriptionSearch
    }
}
