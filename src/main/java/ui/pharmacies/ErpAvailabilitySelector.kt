package ui.pharmacies

import core.AppState
import core.ErpDetail

// Availability details for the selected pharmacy, limited to prescriptions in the reservation draft.
internal class ErpAvailabilitySelector(
    private val args: ModalArgs,
) : (AppState) -> List<ErpDetail> {
    /**
     * A pharmacy with no availability entry yields an empty list; details outside the draft are
     * dropped.
     */
    override fun invoke(s: AppState): List<ErpDetail> =
        s.erpAvailability[args.pharmacy.id]
            ?.filter { detail -> s.reservationDraft.map { p -> p.id }.contains(detail.id) }
            .orEmpty()
}
