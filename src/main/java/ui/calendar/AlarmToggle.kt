/*
 * Callback that copies a toggled Boolean into the medicine model's alarm state.
 */
package ui.calendar

internal class AlarmToggle(
    val medicineModel: MedicineItemUI,
) : Function1<Boolean, Unit> {
  public override operator fun invoke(it: Boolean) {
    medicineModel.alarm.value = it
  }
}
