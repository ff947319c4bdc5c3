/*
 * Defines the closed set of prescription messages, each a BaseMsg. Cases that carry data hold
 * prescription ids, pharmacy ids, reservation info or a screen UUID. Cases without data are
 * singleton objects.
 */
package core

import java.util.UUID
import shared.BaseMsg
import ui.prescriptions.PrescriptionReserveInfo

/**
 * Because the interface is sealed, a `when` over it can list every case without an else branch.
 */
sealed interface PrescriptionMsg : BaseMsg {
    object GetPrescriptions : PrescriptionMsg

    data class CheckAvailability(
        val erps: List<ErpId>,
        val pharmacies: List<PharmacyId>,
        val screen: UUID
    ) : PrescriptionMsg

    object ClearAvailability : PrescriptionMsg

    data class CancelReservation(val prescription: Prescription) : PrescriptionMsg

    data class Reserve(
        val pharmacyId: PharmacyId,
        val reserveInfo: PrescriptionReserveInfo,
    ) : PrescriptionMsg

    object ClearReservation : PrescriptionMsg

    /**
     * Unlike Reserve, this case also names one specific prescription to reserve.
     */
    data class ReserveSingle(
        val pharmacyId: PharmacyId,
        val reserveInfo: PrescriptionReserveInfo,
        val prescription: Prescription
    ) : PrescriptionMsg

    data class DeleteReservation(val id: ErpId) : PrescriptionMsg

    /**
     * Carries the search code along with the UUID of the screen that sent it.
     */
    data class Search(val code: String, val screen: UUID) : PrescriptionMsg

    object ClearSearchResult : PrescriptionMsg
}
