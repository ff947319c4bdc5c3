/*
 * Switch handler that stores the inverse of the switch state in periodicalUse and, when the switch
 * turns off, scrolls the form to its bottom in a coroutine launched on base.
 */
package ui.calendar

import androidx.compose.foundation.ScrollState

import shared.Base
import shared.animateScrollToBottom

class PeriodicalUseToggle(
    private val medicineModel: MedicineItemUI,
    private val base: Base,
    private val scrollState: ScrollState,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        medicineModel.periodicalUse.value = !checked

        if (!checked) base.launch {
            scrollState.animateScrollToBottom()
        }
    }
}
