/*
 * Click callback that opens one item's detail; the flag it passes is true only when medicineItems
 * holds exactly one entry.
 */
package ui.calendar

import core.MedicineItem

class CalendarItemDetailClick(
    private val goToMedicineDetail: (Boolean, MedicineItem) -> Unit,
    private val medicineItems: List<MedicineItem>,
    private val item: MedicineItem,
) : () -> Unit {
    override fun invoke() {
        return goToMedicineDetail(medicineItems.size == 1, item)
    }
}
