/*
 * True while a prescription cancel is among the app state's running actions.
 */
package ui.prescriptions

import core.AppState
import core.RunningAction

val AppState.isCanceling get() = RunningAction.PrescriptionCancel in actions
