/*
 * Lists the lifecycle states of a prescription and its reservation. A few of these states map to
 * display text.
 */
package core

import cz.belrorex.lekarna.R

enum class PrescriptionState {
    ErpNotFound,
    ErpFound,
    ErpFoundAlmostExpired,
    ErpFoundExpired,
    ErpReservationSent,
    ErpReservationReceived,
    ErpReservationAccepted,
    ErpReservationReadyForPickUp,
    ErpReservationLastWarning,
    ErpReservationDelivered,
    ErpReservationCanceled,
    ErpReservationAutoCanceled;

    /**
     * Returns a string resource id only for Sent, Accepted and ReadyForPickUp. Every other state,
     * for example ErpReservationReceived, yields null, so callers must handle a missing label.
     */
    fun getStateTextId() : Int? {
        return when (this) {
            ErpReservationSent -> R.string.prescription_reservationState_sent
            ErpReservationAccepted -> R.string.prescription_reservationState_accepted
            ErpReservationReadyForPickUp -> R.string.prescription_reservationState_readyForPickUp
            else -> null
        }
    }
}
