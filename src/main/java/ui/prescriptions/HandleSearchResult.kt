/*
 * Turns a prescription search result into UI effects: a failure is mirrored into the error flag,
 * and content opens reservations.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState

import app.send

import core.Prescription
import core.PrescriptionMsg

import shared.ErrorWithMsg
import shared.GrState
import shared.contentOrNull
import shared.isFailure

internal fun handleSearchResult(
    imagePickerError: MutableState<Boolean>,
    searchResult: GrState<ErrorWithMsg, Prescription>?,
    goToReservations: () -> Unit,
) {
    imagePickerError.value = searchResult.isFailure

    searchResult.contentOrNull?.let {
        goToReservations()
        // Clearing after navigation stops the same stored result from triggering navigation again
        // on a later call.
        send(PrescriptionMsg.ClearSearchResult)
    }
}
