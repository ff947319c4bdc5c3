/*
 * Callback that copies the switch's Boolean into the medicine model's notification state.
 */
package ui.calendar

internal class NotificationToggle(
    val medicineModel: MedicineItemUI,
) : Function1<Boolean, Unit> {
  public override operator fun invoke(it: Boolean) {
    medicineModel.notification.value = it
  }
}
