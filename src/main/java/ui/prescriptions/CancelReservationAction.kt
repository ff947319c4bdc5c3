/*
 * Callback that sends a cancel-reservation message for the prescription in the delete-alert state,
 * and throws if that state is null.
 */
package ui.prescriptions

import androidx.compose.runtime.MutableState
import app.send
import core.Prescription
import core.PrescriptionMsg

class CancelReservationAction(private val showDeleteAlert: MutableState<Prescription?>) : () -> Unit {
  override fun invoke() {
    val prescription = showDeleteAlert.value!!
    send(PrescriptionMsg.CancelReservation(prescription))
  }
}
