/*
 * Bundles a list of medicine notifications with an alarm flag so the whole set can travel in one
 * Parcel. writeToParcel writes the list size, then each element through its own writeToParcel,
 * then the flag. createFromParcel reads back in that same order, so any new field must be added at
 * the same position in both methods.
 */
package cz.belrorex.lekarna.services

import android.os.Parcel
import android.os.Parcelable

class MedicineCalendarNotifications(
	val notifications: List<MedicineCalendarNotification>,
	val alarmEnabled: Boolean,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// The count prefix tells the reader how many elements to read, because no end marker is
		// written.
		dest.writeInt(notifications.size)
		for (n in notifications)
			n.writeToParcel(dest, flags)
		// The Boolean is stored as an int; on reading, any nonzero value counts as true.
		dest.writeInt(if (alarmEnabled) 1 else 0)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MedicineCalendarNotifications) return false

		if (notifications != other.notifications) return false
		if (alarmEnabled != other.alarmEnabled) return false

		return true
	}

	override fun hashCode(): Int {
		var result = notifications.hashCode()
		result = 31 * result + alarmEnabled.hashCode()
		return result
	}

	override fun toString(): String {
		return "MedicineCalendarNotifications(notifications=$notifications, alarmEnabled=$alarmEnabled)"
	}

	companion object CREATOR : Parcelable.Creator<MedicineCalendarNotifications> {
		override fun createFromParcel(parcel: Parcel): MedicineCalendarNotifications {
			// Presizing the ArrayList to the stored count avoids regrowing it while elements are
			// added.
			val size = parcel.readInt()
			val notifications = ArrayList<MedicineCalendarNotification>(size)

			repeat(size) {
				notifications.add(MedicineCalendarNotification.createFromParcel(parcel))
			}
			
			val alarmEnabled = parcel.readInt() != 0
			
			return MedicineCalendarNotifications(notifications, alarmEnabled)
		}

		override fun newArray(size: Int): Array<MedicineCalendarNotifications?> {
			return arrayOfNulls(size)
		}
	}
}
