/*
 * Returns a lifecycle callback that, on every resume, re-reads the alarm permission into the
 * medicine's notification state.
 */
package ui.calendar

import androidx.lifecycle.Lifecycle
import cz.belrorex.lekarna.services.getHasAlarmPermission
import shared.Base

fun onResumeAlarmPermission(medicineModel: MedicineItemUI, base: Base): (Lifecycle.Event) -> Unit = {
    if (it == Lifecycle.Event.ON_RESUME) {
        medicineModel.notification.value = getHasAlarmPermission(base.context)
    }
}
