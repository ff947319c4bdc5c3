/*
 * Carries the display data for one medicine notification (id, title, subtitle, color and icon) and
 * lets it pass through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order. The two enums travel as their constant names and are rebuilt with
 * valueOf. equals and hashCode compare all five fields by value, so two separately built instances
 * with equal fields are equal.
 */
package cz.belrorex.lekarna.services

import android.os.Parcel
import android.os.Parcelable

import core.MedicineColor
import core.MedicineIcon

class MedicineCalendarNotification(
	val medicineId: Long,
	val title: String,
	val subtitle: String,
	val color: MedicineColor,
	val icon: MedicineIcon,
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeLong(medicineId)
		dest.writeString(title)
		dest.writeString(subtitle)
		// Enums are stored by name, so renaming a MedicineColor or MedicineIcon constant makes
		// valueOf throw IllegalArgumentException when it reads a parcel written under the old
		// name.
		dest.writeString(color.name)
		dest.writeString(icon.name)
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is MedicineCalendarNotification) return false

		if (medicineId != other.medicineId) return false
		if (title != other.title) return false
		if (subtitle != other.subtitle) return false
		if (color != other.color) return false
		if (icon != other.icon) return false

		return true
	}

	override fun hashCode(): Int {
		var result = medicineId.hashCode()
		// Each field folds in with the usual 31 multiplier, so the same field values in a
		// different order give a different hash.
		result = 31 * result + title.hashCode()
		result = 31 * result + subtitle.hashCode()
		result = 31 * result + color.hashCode()
		result = 31 * result + icon.hashCode()
		return result
	}

	override fun toString(): String {
		return "MedicineCalendarNotification(medicineId=$medicineId, title=$title, subtitle=$subtitle, color=$color, icon=$icon)"
	}

	companion object CREATOR : Parcelable.Creator<MedicineCalendarNotification> {
		override fun createFromParcel(parcel: Parcel): MedicineCalendarNotification {
			// Reads must follow the exact order of writeToParcel; a string written as null would
			// fail the !! with a NullPointerException.
			return MedicineCalendarNotification(
				medicineId = parcel.readLong(),
				title = parcel.readString()!!,
				subtitle = parcel.readString()!!,
				color = MedicineColor.valueOf(parcel.readString()!!),
				icon = MedicineIcon.valueOf(parcel.readString()!!),
			)
		}
		override fun newArray(size: Int): Array<MedicineCalendarNotification?> {
			return arrayOfNulls(size)
		}
	}
}
