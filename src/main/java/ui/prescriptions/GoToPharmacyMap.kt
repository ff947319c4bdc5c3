/*
 * Navigates to a pharmacy's map, doing nothing if the pharmacy or its id is null.
 */
package ui.prescriptions

import core.Pharmacy
import core.PharmacyId

class GoToPharmacyMap(
    private val pharmacy: Pharmacy?,
    private val goToMap: (PharmacyId) -> Unit,
) : () -> Unit {
    override fun invoke() {
        pharmacy?.id?.let(goToMap)
    }
}
