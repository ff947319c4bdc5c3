/*
 * Pairs an on/off flag, held as Compose state, with a remaining-package notification setting, and
 * makes the pair Parcelable. The flag is written with a type tag, while the notification writes
 * itself inline.
 */
package ui.calendar

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import core.RemainingPackageNotification

data class RemainingPackageUI(
    val enabled: MutableState<Boolean>,
    val notification: RemainingPackageNotification,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RemainingPackageUI> {
            // The read order must match writeToParcel: the tagged flag first, then the
            // notification, read through its own CREATOR.
            override fun createFromParcel(parcel: Parcel) = RemainingPackageUI(
                enabled = parcel.readValue(RemainingPackageUI::class.java.classLoader) as MutableState<Boolean>,
                notification = RemainingPackageNotification.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<RemainingPackageUI?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeValue(enabled)
            // Written after the flag, so that createFromParcel can rebuild it from the same
            // position.
            notification.writeToParcel(parcel, flags)
        }
    }
}
